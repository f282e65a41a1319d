/*
 * Describes one named situation: a time window plus a map from Integer context type to the value
 * that context must have, read once in the constructor into coordinates, presence status and
 * service status.
 */
package privacyManager;

import java.io.Serializable;
import java.sql.Time;
import java.util.HashMap;

import org.selvenia.wp42.contextmanager.entities.Context;

public class CurrentContext implements Serializable {

  private static final long serialVersionUID = 1L;
  private HashMap contextTypeList = new HashMap();
  private String nameOfCase;
  private Time start;
  private Time stop;
  private int[] coord = new int[2];
  private String presenceStatus;
  private String serviceStatus;

  public CurrentContext(String name, HashMap type, Time start, Time stop) {

    nameOfCase = name;
    // The passed map replaces the empty default; a null map fails at the first containsKey.
    contextTypeList = type;

    this.start = start;
    this.stop = stop;

    if (contextTypeList.containsKey(new Integer(Context.RFID_LOCATION))) {
      // The RFID entry must be an int[] with at least two values, read as x then y; without that
      // entry both coordinates stay 0.
      coord = (int[]) contextTypeList.get(new Integer(Context.RFID_LOCATION));

    }

    if (contextTypeList.containsKey(new Integer(Context.SIP_PRESENCE))) {
      presenceStatus = (String) contextTypeList.get(new Integer(Context.SIP_PRESENCE));

    }

    if (contextTypeList.containsKey(new Integer(Context.SLP_SERVICE))) {

      serviceStatus = (String) contextTypeList.get(new Integer(Context.SLP_SERVICE));

    }

  }

  public String toString() {

    return nameOfCase;

  }

  public String getName() {

    return nameOfCase;

  }

  public HashMap getContextList() {
    return contextTypeList;

  }

  public float getXcoord() {

    return coord[0];
  }

  public float getYcoord() {

    return coord[1];
  }

  public Time[] getTime() {
    // A new two-element array on each call, start first, then stop.
    Time[] timeInterval = new Time[2];

    timeInterval[0] = start;
    timeInterval[1] = stop;

    return timeInterval;
  }

  public String getPresenceStatus() {
    return presenceStatus;

  }

  public String getServiceStatus() {
    return serviceStatus;

  }

}
