package privacyManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A named set of users. toString returns the name so lists show groups by name; the map is kept as
 * passed. Groups are equal by name, as the matrix matches them.
 */
public class AccessGroups implements Serializable {

  private static final long serialVersionUID = 1L;
  private HashMap listOfUsers;
  private String nameGroup;

  public AccessGroups(String nameGroup, HashMap listOfUsers) {
    this.nameGroup = nameGroup;
    this.listOfUsers = listOfUsers;
  }

  public String toString() {
    return nameGroup;
  }

  public HashMap getUserList() {
    return listOfUsers;
  }

  public String getNameGroup() {
    return nameGroup;
  }

  public boolean equals(Object o) {
    return o instanceof AccessGroups && nameGroup.equals(((AccessGroups) o).getNameGroup());
  }

  public int hashCode() {
    return nameGroup.hashCode();
  }

}
