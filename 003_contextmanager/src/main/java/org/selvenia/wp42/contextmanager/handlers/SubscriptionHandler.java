package org.selvenia.wp42.contextmanager.handlers;

import java.net.URL;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.a4c.A4cProxy;
import org.selvenia.wp42.contextmanager.db.ContextManagerDB;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.Subscription;
import org.selvenia.wp42.contextmanager.entities.User;
import org.selvenia.wp42.contextmanager.rmi.ContextManagerServerImpl;
import org.selvenia.wp42.contextmanager.sippresencegw.CM_sippres_rmiserver;
import org.selvenia.wp44.contextconsumer.ws2.MonitoringDaemonPortType;
import org.selvenia.wp44.contextconsumer.ws2.MonitoringDaemonServiceLocator;
import org.apache.log4j.Logger;

public class SubscriptionHandler 
{
	static final Logger logger = Logger.getLogger(ContextManagerServerImpl.class);
	
    // map<userId, Map<callbackUrl, Subscription> >
    private Map mCache = null;
    
    private String SIPgwURL = null;
    
    private static SubscriptionHandler uniqueInstance = null;
    
    // False until the stored subscriptions are in the cache
    private boolean mCacheLoaded = false;
    
    public static SubscriptionHandler getInstance()
    {
    	if (uniqueInstance == null)
    	{
    		uniqueInstance = new SubscriptionHandler();
    	}
    	else if (!uniqueInstance.mCacheLoaded)
    	{
    		// The database could not be read before; try again
    		uniqueInstance.loadCache();
    	}
    	return (uniqueInstance);
    }
    
    private SubscriptionHandler()
    {
        mCache = new HashMap();
        SIPgwURL = ContextManagerProperties.getInstance().getProperty("sip.gw.url");
        loadCache();
    }
    
    
    /**
     * Load the initial cache Map from the persistent storage.
     */
    private void loadCache()
    {
        // map<Subscription.getUserId(), map<Subscription.getCallBackUrl(), Subscription> >
        Map map = null;
        Subscription currSubscription = null;
        Object[] subscriptions = null;
        
        try
        {
        	subscriptions = ContextManagerDB.getInstance().retrieveSubscriptions();
        	mCacheLoaded = true;
        }
        catch (SQLException e)
        {
        	logger.error("Unable to retrieve subscriptions from database");
        	return;
        }
        
        for (int i=0; i<subscriptions.length; i++)
        {
        	currSubscription = (Subscription)subscriptions[i];
            
            map = (Map)mCache.get(currSubscription.getUserId());

            if( map == null )
            {
                // This is the first subscription entry for this user; create
                // a new hash map and update entry in the cache
                map = new HashMap();
                map.put(currSubscription.getCallBackUrl(), currSubscription);
                mCache.put(currSubscription.getUserId(), map);
            }
            else
            {
                // In this case, just add the subscription to the user's map
                map.put(currSubscription.getCallBackUrl(), currSubscription);
            }
        }

        printCache();
    }

    /**
     * Add a subscription to Selvenia Context Manager.
     * @param subscription
     * @throws SQLException 
     * @throws RemoteException if specified user does not exist in A4C
     */
    public void addSubscription(Subscription subscription) 
    	throws SQLException, RemoteException
    {
		Map map;
		User user;
		
		// Retrieve user information from A4C here
		user = A4cProxy.lookup(subscription.getUserId());
		if (user == null)
		{
			throw new RemoteException("User with id=" + subscription.getUserId() + " does not exist with A4C");
		}
		
    	// Add user information to database
    	ContextManagerDB.getInstance().addUser(user);
        try
        {        		
        	ContextManagerDB.getInstance().addSubscription(subscription);
        }
        catch (SQLException e)
        {
			logger.error("Cannot insert subscription in database", e);
			throw e;
        }

        // Insert into subscription cache
        
        // map<callbackUrl, subscription>
        map = (Map)mCache.get(subscription.getUserId());
        
        if (map == null)
        {
            map = new HashMap();
            map.put(subscription.getCallBackUrl(), subscription);
            mCache.put(subscription.getUserId(), map);
        }
        else
        {
        	map.put(subscription.getCallBackUrl(), subscription);
        }

		try
		{
			// Subscribe to SIP Presence Gateway if we have Sip Presence Context	        				
			logger.debug("Looking up: rmi:" + SIPgwURL);
			CM_sippres_rmiserver sipPresenceGateway = (CM_sippres_rmiserver) Naming.lookup("rmi:"+SIPgwURL);
			
			// Get context of this User, and if it includes SipPresence context, then
			// subscribe to it
			Object[] contexts = user.getContext();
			for (int i=0; i<contexts.length; i++)
			{
				if (contexts[i] instanceof SipPresenceContext)
				{
					// Default expiry: 3600
					sipPresenceGateway.subscribe(
							((SipPresenceContext)contexts[i]).getContextId(), 3600);
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Unable to send subscribe to SipPresence gateway", e);
		}
        
		// Notify with most recent context.
		contextNotification(subscription.getUserId(), subscription.getCallBackUrl());		
    }

    /**
     * Delete subscriptions for the specified callBackUrl. If userId is specified,
     * the specified subscription is deleted. If null or empty, then all subscriptions
     * for the specified callBackUrl are removed.
     * @param callBackUrl
     * @param userId
     */
    public void deleteSubscription(String callBackUrl, String userId)
    	throws SQLException
    {
        try
        {
        	// Delete from database
        	if ( (userId == null) || (userId.equals("")) )
        	{
        		ContextManagerDB.getInstance().deleteSubscriptions(callBackUrl);
        	}
        	else
        	{
        		ContextManagerDB.getInstance().deleteSubscription(callBackUrl, userId);
        	}
        }
        catch (SQLException e)
        {
			logger.error("Cannot delete subscription from database", e);
			throw e;
        }
        
        // Delete from subscription cache
        
        // map<callbackUrl, Subscription>
        Map map;
        
		// If null userId is specified, then remove subscription for
		// all users for the specified callbackUrl
		if ( (userId == null) || (userId.equals("")) )
		{
			Object[] values = mCache.values().toArray();
			for (int i=0; i<values.length; i++)
			{
				((Map)values[i]).remove(callBackUrl);
			}
		}
		else
		{
	        map = (Map)mCache.get(userId);
	        if (map != null)
	        {
	        	map.remove(callBackUrl);
	        }
		}
    }
    
    /**
     * Print subscription details.
     */
    public void printCache()
    {
        Iterator iter = mCache.values().iterator();
        Map map = null;
        Subscription curr = null;

        System.out.println("**** Subscription cache ****");
        
        // Print formatted date 
        DateFormat dateFormatter = new SimpleDateFormat();
        
        while( iter.hasNext() )
        {
            map = (Map)iter.next();
            Iterator curriter = map.values().iterator();
            while( curriter.hasNext() )
            {
                curr = (Subscription)curriter.next();
                System.out.println("\tUserId=" + curr.getUserId() + ", CallbackUrl='" + curr.getCallBackUrl() + "', fromDate=" + dateFormatter.format(curr.getFromDate().getTime()));
            }
        }
        System.out.println("**** Subscription cache ****");
    }
    
	public void contextNotification(User user)
	{
        // map<callbackUrl, subscription>
        Map map = (Map)mCache.get(user.getId());

        if( map == null )
        {
            logger.info("No subscriptions exist for userId = " + user.getId());
            return;
        }
        
        if (map.size() <= 0)
        {
            logger.info("No subscriptions exist for userId = " + user.getId());
            return;
        }
        
		try
		{			
			// Get user information from database
			User dbuser = ContextManagerDB.getInstance().retrieveContext(
					user.getId());
            
            dbuser.print();

			Iterator mapIter = map.values().iterator();
			
			while (mapIter.hasNext())
			{
				Subscription currSubscription = (Subscription)mapIter.next();
	         
				logger.info(
						"Reporting context update to '" + 
						currSubscription.getCallBackUrl() + "'" +
						" for userId = " + currSubscription.getUserId());
		        
		        // Connect to specified CallBackUrl
		        try
		        {
		        	// Get web service port
			        MonitoringDaemonPortType monitoringDaemonPort =
			            new MonitoringDaemonServiceLocator().
			                getMonitoringDaemonPortTypePort(
			                        new URL(currSubscription.getCallBackUrl()));
			        
			        logger.info("XML context:\n" + dbuser.toXMLString());
			        monitoringDaemonPort.notify(dbuser.getId(), dbuser.toXMLString());
		        }
		        catch (Exception e1)
		        {
		        	logger.error("Failed to notify ContextConsumer", e1);
		        }
			} // while()
		} // try
		catch (SQLException e)
		{
			logger.error("Database error when retrieving context for user_id = " + 
					user.getId());
		}
	} // contextNotification
		
	public void contextNotification(String userId, String callBackUrl)
	{
		User user = null;
		try
		{	
			// Get user information from database
			user = ContextManagerDB.getInstance().retrieveContext(userId);
            
            user.print();
		} 
		catch (SQLException e)
		{
			logger.error("Database error when retrieving context for user_id = " + 
					userId);
		}
		
        // Connect to specified CallBackUrl
        try
        {
        	// Get web service port
	        MonitoringDaemonPortType monitoringDaemonPort =
	            new MonitoringDaemonServiceLocator().
	                getMonitoringDaemonPortTypePort(
	                        new URL(callBackUrl));
	        
	        logger.info("XML context:\n" + user.toXMLString());
	        monitoringDaemonPort.notify(user.getId(), user.toXMLString());
        }
        catch (Exception e)
        {
        	logger.error("Failed to notify ContextConsumer", e);
        }
	}
}
