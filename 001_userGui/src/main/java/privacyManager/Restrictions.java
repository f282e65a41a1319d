/*
 * Fills restrictions from a detail level and a location, then returns them as an array.
 */
package privacyManager;

import org.selvenia.wp42.contextmanager.entities.Context;

public interface Restrictions {
	
	public void setRestrictions(int detailLevel, Context location);
	public Object[] getRestrictions();

}
