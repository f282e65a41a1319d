/*
 * Stores one user's grants as a three-dimensional int array indexed by group, shared context type
 * and situation, where 1 means granted and 0 denied. The three lists give each index its meaning
 * and are the same list objects the AccessPolicy holds; update resizes the array when they change
 * and keeps grants by value. Every change, whether from init, update or setAccessRights, saves the
 * whole matrix to Policy/Access_Matrix plus the user id.
 */
package privacyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Matrix implements Serializable {

  private static final long serialVersionUID = 1L;

  private int[][][] elements;
  private ArrayList types;
  private ArrayList groups;
  private ArrayList context;
  private String userId;

  /**
   * Key for one cell, used by update to carry granted cells across a resize. Like
   * setAccessParameters it matches by value: group name, type and level, situation name.
   */
  private class Index implements Serializable {

    private static final long serialVersionUID = 1L;

    AccessGroups g;
    SharedContext t;
    CurrentContext c;

    /**
     * parameterized constructor that sets all the values to be held at that index position
     */
    public Index(AccessGroups g, SharedContext t, CurrentContext c) {

      this.g = g;
      this.t = t;
      this.c = c;

    }

    public boolean equals(Object o) {
      if (!(o instanceof Index)) {
        return false;
      }
      Index other = (Index) o;
      return key().equals(other.key());
    }

    public int hashCode() {
      return key().hashCode();
    }

    /**
     * Newlines separate the parts, so group Family, type 1, level 2 and situation Home give those
     * four values joined by newlines.
     */
    private String key() {
      return g.getNameGroup() + "\n" + t.getContextType() + "\n" + t.getDetailLevel() + "\n" + c.getName();
    }

  }

  public Matrix(AccessPolicy policy, String userId) {
    groups = policy.getListOfGroups();
    types = policy.getListOfTypes();
    context = policy.getListOfCurrent();
    this.userId = userId;

    // With a new policy's empty lists this makes a 0 by 0 by 0 array; init and the next call each
    // write the file.
    init(groups, types, context);

    writeToFile(userId);

  }

  public boolean isValidElement(int g, int t, int c) {

    // The order of the tests matters: when the first dimension is empty the g test fails before
    // elements[0] is read, and elements[0][0] is reached only after t has passed its range test.
    if (g < 0 || g >= elements.length || t < 0 || t >= elements[0].length || c < 0 ||
        c >= elements[0][0].length) {

      return false;
    }
    else {

      return true;
    }
  }

  public void setAccessParameters(AccessGroups g, SharedContext t, CurrentContext s, int value) {

    /* Needs to check in which row/column the element should be moved to */
    int group = 0;
    int share = 0;
    int situation = 0;
    SharedContext shareType;

    // Each scan keeps the last match, and when nothing matches the index stays 0, so the first
    // row, column or situation receives the value.
    for (int i = 0; i < types.size(); i++) {

      shareType = (SharedContext) types.get(i);

      if (shareType.getContextType() == t.getContextType() && shareType.getDetailLevel() == t.getDetailLevel()) {

        share = i;
      }

    }

    for (int i = 0; i < groups.size(); i++) {

      AccessGroups gr = (AccessGroups) groups.get(i);

      if (gr.getNameGroup().equals(g.getNameGroup())) {

        group = i;
      }

    }

    for (int i = 0; i < context.size(); i++) {

      CurrentContext cc = (CurrentContext) context.get(i);

      if (cc.getName().equals(s.getName())) {

        situation = i;
      }

    }

    setAccessRights(group, share, situation, value);

  }

  public void setAccessRights(int g, int t, int c, int value) {

    if (isValidElement(g, t, c)) {

      elements[g][t][c] = value;

    }

    // The file is written even when the indices were out of range and nothing changed.
    writeToFile(userId);
  }

  public int getAccessParameters(AccessGroups g, SharedContext t, CurrentContext s) {

    /* Needs to check in which row/column the element should be moved to */
    int group = 0;
    int share = 0;
    int situation = 0;
    SharedContext shareType;

    for (int i = 0; i < types.size(); i++) {

      shareType = (SharedContext) types.get(i);

      if (shareType.getContextType() == t.getContextType() && shareType.getDetailLevel() == t.getDetailLevel()) {

        share = i;
      }

    }

    for (int i = 0; i < groups.size(); i++) {

      AccessGroups gr = (AccessGroups) groups.get(i);

      if (gr.getNameGroup().equals(g.getNameGroup())) {

        group = i;
      }

    }

    for (int i = 0; i < context.size(); i++) {

      CurrentContext cc = (CurrentContext) context.get(i);

      if (cc.getName().equals(s.getName())) {

        situation = i;
      }

    }

    return getAccessRights(group, share, situation)[0];

  }

  public int[] getAccessRights(int g, int t, int c) {

    int[] accessRights = new int[2];

    int accessGranted = 0;
    // t must be a valid index into types, since this lookup runs before the bounds check. The
    // second value is that column's detail level: with AccessPolicy's ordering, t = 4 is context
    // type 2 at level 2.
    int restrictions = ( (SharedContext) this.types.get(t)).getDetailLevel();

    if (isValidElement(g, t, c)) {

      accessGranted = elements[g][t][c];
    }

    accessRights[0] = accessGranted;
    accessRights[1] = restrictions;

    return accessRights;
  }

  public Object[][] status() {

    // A row for each cell that can be granted, so every granted cell has room. Only columns 0 to 5
    // are filled.
    Object[][] status = new Object[groups.size() * types.size() * context.size()][20];

    int row = 0;

    for (int i = 0; i < groups.size(); i++) {

      for (int k = 0; k < types.size(); k++) {

        for (int m = 0; m < context.size(); m++) {

          if (isValidElement(i, k, m) && elements[i][k][m] == 1) {
            status[row][0] = new Integer(( (SharedContext) this.types.get(k)).getContextType());
            status[row][1] = new Integer(( (SharedContext) this.types.get(k)).getDetailLevel());
            status[row][2] = ( (CurrentContext) this.context.get(m)).getName();
            status[row][3] = ( (AccessGroups) this.groups.get(i)).getNameGroup();

            // Each row gets a user list of its own, with room for every member.
            Object[] userList = new Object[( (AccessGroups) this.groups.get(i)).getUserList().size()];
            for (int u = 0; u < ( (AccessGroups) this.groups.get(i)).getUserList().size(); u++) {

              // Column 4 holds Map.Entry objects from the group's user map, in the map's iteration
              // order; rows past the last granted cell stay null.
              userList[u] = ( (AccessGroups) this.groups.get(i)).getUserList().entrySet().toArray()[u];

            }
            status[row][4] = userList;
            status[row][5] = new Integer(1);

            System.out.println("ContextType: " + status[row][0] +
                               " Detalj: " + status[row][1] +
                               " Situation: " + status[row][2] +
                               " Group: " + status[row][3] +
                               " Rights: " + status[row][5]);

            row++;
          }

        }

      }

    }

    return status;

  }

  /**
   * Replaces the lists and allocates a zeroed array, so every earlier grant is lost; update is the
   * call that keeps them.
   */
  public void init(ArrayList accessGroups, ArrayList contextType, ArrayList currentContext) {

    types = contextType;
    groups = accessGroups;
    context = currentContext;

    elements = new int[groups.size()][types.size()][context.size()];

    writeToFile(userId);
  }

  public void update(ArrayList accessGroups, ArrayList contextType, ArrayList currentContext) {

    // Granted cells of the old lists, keyed by group name, type, level and situation name.
    HashMap access = new HashMap();

    for (int h = 0; h < groups.size(); h++) {
      for (int i = 0; i < types.size(); i++) {

        for (int j = 0; j < context.size(); j++) {

          if (isValidElement(h, i, j) && elements[h][i][j] == 1) {

            access.put(new Index( (AccessGroups) groups.get(h), (SharedContext) types.get(i),
                                 (CurrentContext) context.get(j)), new Integer(1));
          }

        }

      }

    }

    types = contextType;
    groups = accessGroups;
    context = currentContext;

    // If group Family was row 0 and becomes row 2 after a replacement, its grants are found again
    // by name and set in row 2; cells of groups, types or situations no longer listed are dropped.
    elements = new int[accessGroups.size()][contextType.size()][currentContext.size()];

    for (int h = 0; h < accessGroups.size(); h++) {

      for (int i = 0; i < contextType.size(); i++) {

        for (int j = 0; j < currentContext.size(); j++) {

          if (isValidElement(h, i, j) &&
              access.containsKey(new Index( (AccessGroups) groups.get(h),
                                           (SharedContext) types.get(i),
                                           (CurrentContext) context.get(j)))) {
            // setAccessParameters writes the file for each grant carried over, and the method
            // writes once more at the end.
            setAccessParameters( (AccessGroups) groups.get(h), (SharedContext) types.get(i),
                                (CurrentContext) context.get(j), 1);
          }

        }

      }

    }

    writeToFile(userId);
  }

  public void writeToFile(String userId) {

    try {
      //Write object to file
      File fil = new File("Policy//Access_Matrix" + userId);

      // Canonical paths keep the file inside the Policy folder; an id resolving outside it throws
      // FileNotFoundException, which is only printed.
      String base = new File("Policy").getCanonicalPath() + File.separator;
      if (!fil.getCanonicalPath().startsWith(base)) {
        throw new FileNotFoundException(fil.getPath());
      }

      if (fil.exists()) {

        fil.delete();

      }

      FileOutputStream out = new FileOutputStream(fil);
      ObjectOutputStream s = new ObjectOutputStream(out);
      s.writeObject(this);
      s.flush();
      s.close();
      if (out != null) {

        out.close();

      }

    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }

  }

}
