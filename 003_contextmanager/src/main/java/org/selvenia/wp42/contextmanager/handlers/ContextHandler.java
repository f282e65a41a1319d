package org.selvenia.wp42.contextmanager.handlers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.sql.SQLException;
import java.util.List;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.db.ContextManagerDB;
import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.SlpService;
import org.selvenia.wp42.contextmanager.entities.User;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.SLPGateway;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.utmPosition;
import org.apache.log4j.Logger;

public class ContextHandler
{
	static final Logger logger = Logger.getLogger(ContextHandler.class);

    private String SLPgwURL = null;

    /**
     * Constructor class. Loads the required configuration parameters
     */
    public ContextHandler()
    {
    	SLPgwURL = ContextManagerProperties.getInstance().getProperty("slp.gw.url");
    }
    
    /**
     * Context handling function. Depending on the context type,
     * it calls the appropriate context handling functions.
     * @param context The context entity
     * @throws SQLException 
     */
    public void handleContext(Context context) throws SQLException 
    {
        if( context instanceof SipPresenceContext )
        {
            handleSipPresenceContext( (SipPresenceContext)context );
        }
        else if( context instanceof RfidContext )
        {
            handleRfidContext( (RfidContext)context );
        }
    }
    
    /*
     * Handle the SIP Presence Context. 
     * @param context The context entity
	 * @throws SQLException 
     */
    private void handleSipPresenceContext(SipPresenceContext context) throws SQLException
    {
		try
		{
			// Check UAProfURL and update
			String UAProfData = "";
			String UAProfXML = "";
			
			try 
			{
	    		FileInputStream fstream = new FileInputStream("UAProfURLXML.xml");
	    		BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
	    		String strLine;
	    	    while ((strLine = br.readLine()) != null)
	    	    {
	    	    	UAProfXML += strLine + "\n";
	    	    }
	    	    br.close();
	    	}
	    	catch (Exception e)
	    	{
				// Catch exception if any
				System.err.println("File input error");
	    	}
			UAProfURLReader URLReader = new UAProfURLReader(UAProfXML);
			UAProfData = null;
			String UAProfUrl = URLReader.getUAProfURL();
			
			// Look up UAProf data in database
			if ( !ContextManagerDB.getInstance().existsUAProfile(UAProfUrl))
			{
				// Get UAProf data and save in database
				UAProfXMLReader XMLreader = new UAProfXMLReader(URLReader.getUAProfURL());
				UAProfInformation UAProf = XMLreader.getUAProfInformation();
				
				UAProfData = UAProf.toXMLString();
				ContextManagerDB.getInstance().addUAProfile(UAProfUrl, UAProfData);
			}
			
			// Update UAProfUrl field in context and save to database			
			context.setUAProfUrl(UAProfUrl);
            ContextManagerDB.getInstance().updateContext(context);

            // Get list of users for which this context has changed
    		Object[] users = ContextManagerDB.getInstance().retrieveUsers(context.getContextId());
    		for (int i=0; i<users.length; i++)
    		{
    			User currUser = (User)users[i];
    			
    			// Notify
    			SubscriptionHandler.getInstance().contextNotification(currUser);
    		}
		}
		catch (SQLException e)
		{
			throw e;
		}
    }

    
    /*
     * Handle the RFID Context. 
     * @param context The context entity
     * @throws SQLException 
     */
    private void handleRfidContext(RfidContext context) throws SQLException 
    {
		try
		{
            ContextManagerDB.getInstance().updateContext(context);

            // Get list of users for which this context has changed
    		Object[] users = ContextManagerDB.getInstance().retrieveUsers(context.getContextId());

            // Look up available services based on this context
    		try 
    		{      		       	    		        			
				// Get a reference to the SLP Gateway Manager
        		SLPGateway slpGw = (SLPGateway)Naming.lookup(SLPgwURL);
				logger.debug("FOUND SLP GATEWAY");
				
				// Get positional information from the RFID context
				utmPosition position = new utmPosition();
				position.setUtmEasting(context.getPosition().getUtmEasting());
				position.setUtmNorthing(context.getPosition().getUtmNorthing());
				position.setUtmLetter(context.getPosition().getUtmZoneLetter()+"");
				position.setUtmZone(context.getPosition().getUtmZoneNumber());

				// Get the range parameter
				int range = Integer.parseInt(ContextManagerProperties.getInstance().getProperty("slp.range"));
				position.setRange(range);       
				
				// Call the SLP Gateway RMI method to get available services in the specific area
				List slpServiceList = slpGw.findService(position);
				
				// Process results of SLP lookup
				// The SLP gateway returns a list of services, each of them a list
				// of pairs of attribute name - attribute value.
				if (slpServiceList != null)
				{
					// Delete previous SLP context objects
					for (int i=0; i<users.length; i++)
		    		{
						ContextManagerDB.getInstance().deleteSLPContext((User)users[i]);
		    		}

					// Iterate through list and create SLP context objects
					logger.debug("SLP service list contains " + slpServiceList.size() + " elements");
					for (int i=0; i<slpServiceList.size(); i++)
					{
						logger.debug("Handling SLP service " + i);
						List subList = (List)slpServiceList.get(i);

						logger.debug("Handling SLP service " + i + ": calling handleSLPContext");
						handleSLPContext(users, subList);
					}	
				}
				else
				{
					logger.debug("SLP service list was NULL");
				}
    		}
    		catch (SQLException e)
    		{
    			// Storing the services failed: the report fails too
    			throw e;
    		}
    		catch (Exception e)
    		{
    			logger.error("Unable to perform SLP lookup", e);
    		}
			
    		for (int i=0; i<users.length; i++)
    		{
    			User currUser = (User)users[i];
    			
    			// Notify
    			SubscriptionHandler.getInstance().contextNotification(currUser);
    		}
		}
		catch (SQLException e)
		{
			throw e;
		}
	}

    /*
     * Handle the SLP Context. 
     * @param slpServiceAttr List of alternating attribute names and values
     * @throws SQLException 
     */
    private void handleSLPContext(Object[] users, List slpServiceAttr) throws SQLException 
    {
		SlpService slpService = null;
		int utmZone = 0;
		float utmNorthing = 0.0f;
		float utmEasthing = 0.0f;
		char utmLetter = 'V';
    	String attrName = "";

    	for (int i=0; i<slpServiceAttr.size(); i++)
    	{
    		if (i % 2 == 0)
    		{
    			// Attribute name
				attrName = (String)slpServiceAttr.get(i);
				logger.debug("\tdetected attribute name: " + attrName);
    		}
    		else
    		{
    			// Attribute Value
    			String attrValue = (String)slpServiceAttr.get(i);
    			logger.debug("\tdetected attribute value: " + attrValue);
    			
    			if (attrName.equals("srvURL"))
    			{
    				slpService = new SlpService(attrValue);
    			}
    			else if (attrName.equals("utmNorthing"))
    			{
    				utmNorthing = Float.parseFloat(attrValue);
    			}
    			else if (attrName.equals("utmEasthing"))
    			{
    				utmEasthing = Float.parseFloat(attrValue);
    			}
    			else if (attrName.equals("utmLetter"))
    			{
    				utmLetter = attrValue.charAt(0);
    			}
    			else if (attrName.equals("utmZone"))
    			{
    				utmZone = Integer.parseInt(attrValue);
    			}
    			else
    			{
    				slpService.addAttribute(attrName, attrValue);
    			}
    		}
    	}

    	logger.debug("\tCreating position");
		Position p = new Position(
						utmZone, 
						utmLetter, 
						utmNorthing, 
						utmEasthing, 
						0.0f, 
						0.0f);
        // Add to slpService
		logger.debug("\tAssigning position");
		slpService.setPosition(p);
		logger.debug("\tPrinting service");
		slpService.print();

		for (int i=0; i<users.length; i++)
		{
			User currUser = (User)users[i];
			ContextManagerDB.getInstance().updateContext(currUser, slpService);
		}
	}
}
