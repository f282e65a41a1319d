/*
 * Holds one request: which user asks, whose context is asked for, and the Context whose type picks
 * what to check; ContextHandler reads all three in handleAccessRights.
 */
package contextManager;

import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.User;

public class Subscription_request {

  private User reqUser;
  private User ownUser;
  private Context type;

  public Subscription_request(User reqUser, User ownUser, Context type) {
    this.reqUser = reqUser;
    this.ownUser = ownUser;
    this.type = type;
  }

  public User getRequestingUser() {
    return reqUser;
  }

  public User getOwnerUser() {
    return ownUser;
  }

  public Context getReqContextType() {
    return type;
  }

}
