package org.selvenia.wp44.contextconsumer.ws2;

/**
 * Client side of the monitoring daemon service (Apache Axis 1.4).
 */
public class MonitoringDaemonServiceLocator extends org.apache.axis.client.Service {
	private static final long serialVersionUID = 1L;

	public MonitoringDaemonPortType getMonitoringDaemonPortTypePort(java.net.URL portAddress) {
		return new MonitoringDaemonSoapBindingStub(portAddress, this);
	}
}
