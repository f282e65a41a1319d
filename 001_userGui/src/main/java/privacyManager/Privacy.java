/*
 * Contract for a privacy handler: ContextHandler calls setPrivacyHandler, then checkAccessRights,
 * then reads getAccessRights and getRestrictions for that check.
 */
package privacyManager;

import org.selvenia.wp42.contextmanager.entities.Context;

public interface Privacy {

  public void checkAccessRights(String userId, int contextType, Context[] currentContext);

  public boolean getAccessRights();

  public AccessPolicy getPolicy(String userId);

  public Matrix getAccessMatrix(String userId);

  public Object[] getRestrictions();

  public void setPrivacyHandler();

  public String getUserID();

}
