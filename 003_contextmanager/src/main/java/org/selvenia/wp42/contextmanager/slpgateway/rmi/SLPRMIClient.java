/*
 * Thread that calls SLPGateway.findService once with its stored position and prints the result,
 * which it treats as a list of lists of strings. Any exception, whether remote or from a bad cast,
 * is caught and printed, and the thread then ends.
 */
package org.selvenia.wp42.contextmanager.slpgateway.rmi;

import java.util.ArrayList;
import java.util.List;

public class SLPRMIClient extends Thread {
    private int id;
    private SLPGateway sg;
    private utmPosition p;
    private List l1;
    
    public SLPRMIClient (int id, SLPGateway sg, utmPosition p) {
        this.id = id;
        this.sg = sg;
        this.p = p;
    }
    
    public void run() {
        try {
            l1 = sg.findService(p);
            
            List tmp = new ArrayList();
            for (int x = 0; x < l1.size(); x++) {
                // Each element must itself be a List, or the cast throws ClassCastException, which
                // the catch below handles.
                tmp = (List)l1.get(x);
                // Each inner list must hold only Strings, or toArray throws ArrayStoreException;
                // for example, the first value of the second inner list prints as position (1, 0).
                String[] res = (String[])tmp.toArray(new String[tmp.size()]);
            	for (int i = 0; i < res.length; i++) {
            		System.out.println("RMICLient pos: ("+x+", "+i+") has value:  " + res[i]);
            	}
            }
            
            
            
        } catch(Exception e) {
            System.out.println("Error: "+e);
        }
    }
}
