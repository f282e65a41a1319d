/*
 * Pairs a detail level with a context type and implements Restrictions; here setRestrictions does
 * nothing and getRestrictions returns the never-assigned array, so null, unless a subclass such as
 * DetailLevelLocation overrides both.
 */
package privacyManager;

import java.io.Serializable;

import org.selvenia.wp42.contextmanager.entities.Context;

public class DetailLevel implements Serializable, Restrictions {

  private static final long serialVersionUID = 1L;

  public static int LEVEL_ONE = 1;
  public static int LEVEL_TWO = 2;
  public static int LEVEL_THREE = 3;

  private int detailLevel;
  private int contextType;
  private Object[] restrictions;

  public DetailLevel(int detailLevel, int contextType) {
    this.contextType = contextType;

    this.detailLevel = detailLevel;

  }

  public void setDetailLevel(int level) {
    this.detailLevel = level;
  }

  public int getDetailLevel() {

    return detailLevel;

  }

  public void setContextType(int type) {
    this.contextType = type;
  }

  public int getContextType() {

    return contextType;

  }

  public void setRestrictions(int detailLevel, Context c) {}

  public Object[] getRestrictions() {

    return this.restrictions;

  }

}
