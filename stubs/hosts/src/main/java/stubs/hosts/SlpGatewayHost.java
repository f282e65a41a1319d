/*
 * Stand-in for the SLP gateway: answers findService with the services of a data file that lie
 * within the asked position's range. Data file, one line a service:
 *   srvURL utmZone utmLetter utmNorthing utmEasthing [name=value ...]
 */
package stubs.hosts;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.SLPGateway;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.utmPosition;

public class SlpGatewayHost implements SLPGateway {
	private final List<String[]> services = new ArrayList<String[]>();

	public SlpGatewayHost(String dataFile) throws Exception {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			if (!line.isBlank() && !line.startsWith("#")) {
				services.add(line.trim().split("\\s+"));
			}
		}
	}

	public List findService(utmPosition p) {
		List<List<String>> found = new ArrayList<List<String>>();
		for (String[] s : services) {
			double dn = Float.parseFloat(s[3]) - p.getUtmNorthing();
			double de = Float.parseFloat(s[4]) - p.getUtmEasting();
			if (Integer.parseInt(s[1]) == p.getUtmZone() && s[2].equals(p.getUtmLetter())
					&& Math.sqrt(dn * dn + de * de) <= p.getRange()) {
				List<String> service = new ArrayList<String>(List.of("srvURL", s[0], "utmZone", s[1],
						"utmLetter", s[2], "utmNorthing", s[3], "utmEasthing", s[4]));
				for (int i = 5; i < s.length; i++) {
					service.addAll(List.of(s[i].split("=", 2)));
				}
				found.add(service);
			}
		}
		System.out.println("SLP gateway: " + found.size() + " service(s) within " + p.getRange() + " m of "
				+ p.getUtmZone() + p.getUtmLetter() + " " + p.getUtmNorthing() + " " + p.getUtmEasting());
		return found;
	}

	/** Usage: SlpGatewayHost [data file], by default stubs/hosts/services.txt */
	public static void main(String[] args) throws Exception {
		String url = ContextManagerProperties.getInstance().getProperty("slp.gw.url");
		Rmi.bind(url, new SlpGatewayHost(args.length > 0 ? args[0] : "stubs/hosts/services.txt"));
		System.out.println("SLP gateway bound at " + url);
	}
}
