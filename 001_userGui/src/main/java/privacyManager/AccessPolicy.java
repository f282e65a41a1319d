/*
 * Keeps one user's privacy policy in three lists: the access groups, the twelve shared context
 * type and detail level pairs, and the named situations. Every change goes through updateMatrix,
 * which brings the saved access matrix onto the new lists, and then through writeToFile, which
 * saves the whole policy, matrix field included, to Policy/Access_policy plus the user id. The
 * Matrix is given these same list objects, so entries added through the getters also reach the
 * matrix.
 */
package privacyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.selvenia.wp42.contextmanager.entities.Context;

public class AccessPolicy implements Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList listOfGroups = new ArrayList();
  private ArrayList listOfContextType = new ArrayList();
  private ArrayList listOfCurrentContext = new ArrayList();

  private Context context;
  private Matrix matrix = null;
  private DetailLevel level;

  private String userId;

  public AccessPolicy(String userId) {
    this.userId = userId;
    // Built while the lists are still empty, so the matrix starts with no cells and is saved
    // before setContextTypeArray fills the types.
    matrix = new Matrix(this, userId);
    setContextTypeArray();
    writeToFile();
  }

  public void setAccessGroupsArray(AccessGroups group) {

    // AccessGroups are equal by name, so a group saved again under an existing name replaces it.
    if (listOfGroups.contains(group)) {

      for (int i = 0; i < listOfGroups.size(); i++) {
        AccessGroups oldGroup = (AccessGroups) listOfGroups.get(i);
        if (oldGroup.getNameGroup().equals(group.getNameGroup())) {
          // The replacement is added at the end, so the group's row index in the matrix changes;
          // Matrix.update still carries its grants over because it matches cells by group name.
          listOfGroups.remove(oldGroup);
          listOfGroups.add(group);
          System.out.println("Gruppe er lagt til (replace): " + group.getNameGroup());
        }
      }

    }
    else {
      listOfGroups.add(group);

    }
    updateMatrix();
    writeToFile();

  }

  public void removeGroup(AccessGroups group) {

    listOfGroups.remove(group);
    updateMatrix();
    writeToFile();

  }

  public void setContextTypeArray() {

    int detailLevel = 0;

    // Four context types times three levels gives twelve SharedContext entries, ordered by type
    // then level: countContext 0 yields (1,1), (1,2), (1,3), so pair (t, l) sits at index (t-1)*3
    // + (l-1). Each call appends another twelve.
    for (int countContext = 0; countContext <= 3; countContext++) {

      String id = "";
      int contextType = countContext + 1;
      context = new Context(contextType, id);
      context.setContextType(countContext);

      for (int countLevel = 0; countLevel <= 2; countLevel++) {
        detailLevel = countLevel + 1;
        level = new DetailLevel(detailLevel, contextType);
        level.setDetailLevel(countLevel);

        SharedContext shareContextType = new SharedContext(contextType, detailLevel);
        listOfContextType.add(shareContextType);
      }

    }

    updateMatrix();
    writeToFile();

  }

  /**
   * No name check here: two situations with one name both get columns, and the matrix's name
   * lookups then resolve to the later one.
   */
  public void setCurrentContext(CurrentContext currentContext) {
    listOfCurrentContext.add(currentContext);
    updateMatrix();
    writeToFile();

  }

  public void removeSituation(CurrentContext situation) {

    // CurrentContext does not override equals, so only that very instance is removed; another
    // object with the same name stays.
    listOfCurrentContext.remove(situation);
    updateMatrix();
    writeToFile();

  }

  /**
   * Rights are set on the matrix saved in Policy/Access_Matrix plus the user id, so that one is
   * brought up to date; the matrix held here serves only while no saved one can be read.
   */
  private void updateMatrix() {
    try {
      ObjectInputStream s = new ObjectInputStream(new FileInputStream("Policy//Access_Matrix" + userId));
      matrix = (Matrix) s.readObject();
      s.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    matrix.update(listOfGroups, listOfContextType, listOfCurrentContext);
  }

  public ArrayList getListOfGroups() {
    return listOfGroups;
  }

  public ArrayList getListOfTypes() {
    return listOfContextType;

  }

  public ArrayList getListOfCurrent() {
    return listOfCurrentContext;

  }

  public void writeToFile() {

    try {
      //Write object to file
      File fil = new File("Policy//Access_policy" + userId);

      // Comparing canonical paths keeps the file inside the Policy folder; a user id that resolves
      // outside it raises FileNotFoundException, which is printed, and nothing is written.
      String base = new File("Policy").getCanonicalPath() + File.separator;
      if (!fil.getCanonicalPath().startsWith(base)) {
        throw new FileNotFoundException(fil.getPath());
      }

      if (fil.exists()) {

        fil.delete();

      }

      try (FileOutputStream out = new FileOutputStream(fil)) {
        ObjectOutputStream s = new ObjectOutputStream(out);
        s.writeObject(this);
        s.flush();
        s.close();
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
