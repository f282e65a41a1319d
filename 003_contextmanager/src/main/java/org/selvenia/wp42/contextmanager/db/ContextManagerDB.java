/*
 * Stores users, contexts, UAProf documents and subscriptions through one JDBC connection opened
 * from db.url, db.user and db.password, and getInstance creates that connection only once. Every
 * public method is synchronized on that one instance, so calls never interleave on the shared
 * connection. Writes go through update, mostly as MERGE ... KEY(...) statements that insert a row
 * or update the one with the same key. Reads go through query, which returns rows as Object arrays
 * that are then rebuilt into entities. A position takes the eight columns of POSITION_COLUMNS,
 * written by positionValues and read by position in that same order.
 */
package org.selvenia.wp42.contextmanager.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.SlpService;
import org.selvenia.wp42.contextmanager.entities.SlpServiceAttribute;
import org.selvenia.wp42.contextmanager.entities.Subscription;
import org.selvenia.wp42.contextmanager.entities.User;

/**
 * Persistent store of users, their contexts, UAProf documents and subscriptions, on the database
 * named by db.url. The schema (schema.sql) is created on first use.
 */
public class ContextManagerDB {
	private static ContextManagerDB theInstance = null;
	private final Connection connection;

	/**
	 * The order here is the order positionValues writes and position reads, so all three must
	 * change together.
	 */
	private static final String POSITION_COLUMNS =
		"utm_zone, utm_letter, utm_northing, utm_easting, latitude, longitude, altitude, accuracy";

	private ContextManagerDB() throws SQLException {
		ContextManagerProperties props = ContextManagerProperties.getInstance();
		connection = DriverManager.getConnection(props.getProperty("db.url"),
				props.getProperty("db.user"), props.getProperty("db.password"));
		try (Statement s = connection.createStatement()) {
			// The script runs once per JVM, because the constructor is reached only while no
			// instance exists.
			s.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
		}
	}

	/**
	 * If the connection fails, theInstance stays null and the next call tries again.
	 */
	public static synchronized ContextManagerDB getInstance() throws SQLException {
		if (theInstance == null) {
			theInstance = new ContextManagerDB();
		}
		return theInstance;
	}

	/**
	 * Stores the user and the contexts it holds; a user already stored is updated.
	 */
	public synchronized void addUser(User user) throws SQLException {
		// Merged on user_id, so a stored user only has its name updated.
		update("MERGE INTO users KEY(user_id) VALUES (?, ?)", user.getId(), user.getName());
		Object[] contexts = user.getContext();
		// Each context is merged on the pair of user id and context id; rows for contexts the user
		// no longer lists are left in place.
		for (int i = 0; i < contexts.length; i++) {
			Context context = (Context)contexts[i];
			update("MERGE INTO user_context (user_id, context_id, context_type) KEY(user_id, context_id) VALUES (?, ?, ?)",
					user.getId(), context.getContextId(), context.getContextType());
		}
	}

	public synchronized void addSubscription(Subscription subscription) throws SQLException {
		// Merged on user id and callback URL, so each pair keeps one subscription; a null date is
		// stored as NULL.
		update("MERGE INTO subscription KEY(user_id, callback_url) VALUES (?, ?, ?, ?)",
				subscription.getUserId(), subscription.getCallBackUrl(),
				timestamp(subscription.getFromDate()), timestamp(subscription.getToDate()));
	}

	public synchronized void deleteSubscription(String callBackUrl, String userId) throws SQLException {
		update("DELETE FROM subscription WHERE callback_url = ? AND user_id = ?", callBackUrl, userId);
	}

	/**
	 * Removes the subscriptions of every user with this callback URL.
	 */
	public synchronized void deleteSubscriptions(String callBackUrl) throws SQLException {
		update("DELETE FROM subscription WHERE callback_url = ?", callBackUrl);
	}

	/**
	 * Stored timestamps are turned back into calendars, and NULL dates come back as null.
	 */
	public synchronized Object[] retrieveSubscriptions() throws SQLException {
		List rows = query("SELECT user_id, callback_url, from_date, to_date FROM subscription");
		Object[] subscriptions = new Object[rows.size()];
		for (int i = 0; i < subscriptions.length; i++) {
			Object[] row = (Object[])rows.get(i);
			subscriptions[i] = new Subscription((String)row[0], (String)row[1],
					calendar((Timestamp)row[2]), calendar((Timestamp)row[3]));
		}
		return subscriptions;
	}

	/**
	 * Every user holding the given context id, without contexts.
	 */
	public synchronized Object[] retrieveUsers(String contextId) throws SQLException {
		// Ordered by user id; because user_context is keyed on user id and context id, a user
		// appears at most once.
		List rows = query("SELECT u.user_id, u.name FROM users u JOIN user_context c ON u.user_id = c.user_id"
				+ " WHERE c.context_id = ? ORDER BY u.user_id", contextId);
		Object[] users = new Object[rows.size()];
		for (int i = 0; i < users.length; i++) {
			Object[] row = (Object[])rows.get(i);
			users[i] = new User((String)row[0], (String)row[1]);
		}
		return users;
	}

	/**
	 * The user with every context known for it: RFID contexts once a position was reported, SIP
	 * presence contexts with their data and UAProf document, then its SLP services. Null for an
	 * unknown user.
	 */
	public synchronized User retrieveContext(String userId) throws SQLException {
		List rows = query("SELECT name FROM users WHERE user_id = ?", userId);
		if (rows.isEmpty()) {
			return null;
		}
		User user = new User(userId, (String)((Object[])rows.get(0))[0]);

		// The replace prefixes each position column after the first, so row[0] is the context id,
		// [1] the type, [2] the RFID last_updated, [3..10] the position, [11..13] the SIP
		// last_updated, data and UAProf URL, and [14] the profile data.
		rows = query("SELECT c.context_id, c.context_type, r.last_updated, r." + POSITION_COLUMNS.replace(", ", ", r.")
				+ ", s.last_updated, s.sip_data, s.uaprof_url, p.data FROM user_context c"
				+ " LEFT JOIN rfid_context r ON c.context_id = r.context_id"
				+ " LEFT JOIN sip_context s ON c.context_id = s.context_id"
				+ " LEFT JOIN uaprofile p ON s.uaprof_url = p.url"
				+ " WHERE c.user_id = ? ORDER BY c.seq", userId);
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[])rows.get(i);
			if (((Number)row[1]).intValue() == Context.RFID_LOCATION) {
				// A null RFID last_updated means the left join found no stored position, and the
				// context is then left out.
				if (row[2] != null) {
					RfidContext rfid = new RfidContext((String)row[0]);
					rfid.setLastUpdated((Timestamp)row[2]);
					rfid.setPosition(position(row, 3));
					user.addContext(rfid);
				}
			} else if (((Number)row[1]).intValue() == Context.SIP_PRESENCE) {
				// A SIP context is added even without stored data, with those fields left null;
				// contexts of any other type are skipped here.
				SipPresenceContext sip = new SipPresenceContext((String)row[0]);
				sip.setLastUpdated((Timestamp)row[11]);
				sip.setSipContextData((String)row[12]);
				sip.setUAProfUrl((String)row[13]);
				sip.setUAProfData((String)row[14]);
				user.addContext(sip);
			}
		}

		// Here row[0] is the generated service id, [1] the URL, [2] last_updated and [3..10] the
		// position; the attributes of each service are fetched with a query of their own, in seq
		// order.
		rows = query("SELECT id, service_url, last_updated, " + POSITION_COLUMNS
				+ " FROM slp_context WHERE user_id = ? ORDER BY id", userId);
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[])rows.get(i);
			SlpService service = new SlpService((String)row[1]);
			service.setLastUpdated((Timestamp)row[2]);
			service.setPosition(position(row, 3));
			List attributes = query("SELECT name, attr_value FROM slp_attribute WHERE slp_id = ? ORDER BY seq", row[0]);
			for (int j = 0; j < attributes.size(); j++) {
				Object[] attribute = (Object[])attributes.get(j);
				service.addAttribute((String)attribute[0], (String)attribute[1]);
			}
			user.addContext(service);
		}
		return user;
	}

	/**
	 * Stores a reported RFID position or SIP presence data (with its UAProf URL) for the context id.
	 */
	public synchronized void updateContext(Context context) throws SQLException {
		// The same time is stored in the table and set on the context; a context that is neither
		// RFID nor SIP only gets this time and nothing is stored for it.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		if (context instanceof RfidContext) {
			// The context id at 0, the eight position values at 1 to 8 and the time at 9 match the
			// column list of the statement.
			Object[] values = new Object[10];
			values[0] = context.getContextId();
			positionValues(((RfidContext)context).getPosition(), values, 1);
			values[9] = now;
			update("MERGE INTO rfid_context (context_id, " + POSITION_COLUMNS
					+ ", last_updated) KEY(context_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
		} else if (context instanceof SipPresenceContext) {
			SipPresenceContext sip = (SipPresenceContext)context;
			update("MERGE INTO sip_context (context_id, sip_data, uaprof_url, last_updated) KEY(context_id)"
					+ " VALUES (?, ?, ?, ?)", sip.getContextId(), sip.getSipContextData(), sip.getUAProfUrl(), now);
		}
		context.setLastUpdated(now);
	}

	/**
	 * Adds an SLP service, with its position and attributes, to the user's contexts.
	 */
	public synchronized void updateContext(User user, SlpService service) throws SQLException {
		// The user id at 0, the URL at 1, the position at 2 to 9 and the time at 10; a plain
		// INSERT, so each call adds another service row for the user.
		Object[] values = new Object[11];
		values[0] = user.getId();
		values[1] = service.getContextId();
		positionValues(service.getPosition(), values, 2);
		values[10] = new Timestamp(System.currentTimeMillis());
		long id;
		try (PreparedStatement ps = prepare("INSERT INTO slp_context (user_id, service_url, " + POSITION_COLUMNS
				+ ", last_updated) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values, new String[] {"ID"})) {
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// The generated ID of the new row is read and links the attribute rows to it.
				keys.next();
				id = keys.getLong(1);
			}
		}
		List attributes = service.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			SlpServiceAttribute attribute = (SlpServiceAttribute)attributes.get(i);
			// seq is the attribute's index in the list, so retrieveContext reads the attributes
			// back in the same order.
			update("INSERT INTO slp_attribute (slp_id, seq, name, attr_value) VALUES (?, ?, ?, ?)",
					id, i, attribute.getName(), attribute.getValue());
		}
	}

	public synchronized void deleteSLPContext(User user) throws SQLException {
		update("DELETE FROM slp_context WHERE user_id = ?", user.getId());
	}

	public synchronized boolean existsUAProfile(String url) throws SQLException {
		return !query("SELECT 1 FROM uaprofile WHERE url = ?", url).isEmpty();
	}

	public synchronized void addUAProfile(String url, String data) throws SQLException {
		update("MERGE INTO uaprofile KEY(url) VALUES (?, ?)", url, data);
	}

	private PreparedStatement prepare(String sql, Object[] values, String[] keys) throws SQLException {
		// With key column names the statement also returns the generated keys; the values are
		// bound in order to parameters 1, 2 and so on.
		PreparedStatement ps = keys == null ? connection.prepareStatement(sql) : connection.prepareStatement(sql, keys);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	private void update(String sql, Object... values) throws SQLException {
		try (PreparedStatement ps = prepare(sql, values, null)) {
			ps.executeUpdate();
		}
	}

	/** Rows as arrays of column values; CLOB columns come back as strings. */
	private List query(String sql, Object... values) throws SQLException {
		List rows = new ArrayList();
		try (PreparedStatement ps = prepare(sql, values, null); ResultSet rs = ps.executeQuery()) {
			// The column count is read once and sets the width of every row array.
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
					if (row[i] instanceof java.sql.Clob) {
						row[i] = rs.getString(i + 1);
					}
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static void positionValues(Position p, Object[] values, int from) {
		// The zone letter is stored as a one-character string, and the order follows
		// POSITION_COLUMNS.
		Object[] position = {p.getUtmZoneNumber(), String.valueOf(p.getUtmZoneLetter()), p.getUtmNorthing(),
				p.getUtmEasting(), p.getLatitude(), p.getLongitude(), p.getAltitude(), p.getAccuracy()};
		System.arraycopy(position, 0, values, from, position.length);
	}

	private static Position position(Object[] row, int from) {
		String letter = (String)row[from + 1];
		// A NULL or empty letter becomes '\0'; numbers are read through Number, so any numeric
		// column type gives a float.
		return new Position(((Number)row[from]).intValue(), letter == null || letter.isEmpty() ? '\0' : letter.charAt(0),
				f(row[from + 2]), f(row[from + 3]), f(row[from + 4]), f(row[from + 5]), f(row[from + 6]), f(row[from + 7]));
	}

	private static float f(Object value) {
		return ((Number)value).floatValue();
	}

	private static Timestamp timestamp(Calendar calendar) {
		// A null calendar becomes SQL NULL and a null timestamp becomes a null calendar, so
		// open-ended subscription dates survive the round trip.
		return calendar == null ? null : new Timestamp(calendar.getTimeInMillis());
	}

	private static Calendar calendar(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		return calendar;
	}
}
