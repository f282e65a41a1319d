/*
 * Calls the monitoring daemon's notify operation over SOAP. The constructor keeps the endpoint URL
 * and Axis service, and each notify builds a fresh Axis Call on that service, declares two string
 * parameters and a void return, then invokes it.
 */
package org.selvenia.wp44.contextconsumer.ws2;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

/**
 * Sends each call of MonitoringDaemonPortType as an RPC-style SOAP request to the endpoint.
 */
public class MonitoringDaemonSoapBindingStub extends org.apache.axis.client.Stub implements MonitoringDaemonPortType {
	public static final String NAMESPACE = "http://ws2.contextconsumer.wp44.selvenia.org";

	public MonitoringDaemonSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
		this.cachedEndpoint = endpointURL;
		this.service = service;
	}

	public void notify(String userId, String context) throws RemoteException {
		try {
			Call call = (Call)service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, "notify"));
			// The order of addParameter calls fixes how invoke maps the argument array, so userId
			// has to stay first.
			call.addParameter("userId", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("context", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.AXIS_VOID);
			call.invoke(new Object[] {userId, context});
		} catch (ServiceException e) {
			throw new RemoteException("Cannot create SOAP call", e);
		}
	}
}
