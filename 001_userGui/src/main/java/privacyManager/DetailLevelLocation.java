/*
 * Turns an RFID position into a square bounding box whose size grows with the detail level,
 * returned as a two-element array holding the min Position and then the max.
 */
package privacyManager;

import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.entities.RfidContext;

public class DetailLevelLocation extends DetailLevel {

  private static final long serialVersionUID = 1L;

  private Position positionMin;
  private Position positionMax;
  /**
   * The same array is refilled on each setRestrictions call, so getRestrictions returns the latest
   * box; before any call it holds two nulls.
   */
  private Position[] newPositions = new Position[2];

  public DetailLevelLocation(int detailLevel) {
    super(detailLevel, Context.RFID_LOCATION);

  }

  public void setRestrictions(int detailLevel, Context c) {
    // Any context that is not an RfidContext makes this cast throw ClassCastException.
    RfidContext context = (RfidContext) c;

    float northing = context.getPosition().getUtmNorthing();
    float easting = context.getPosition().getUtmEasting();

    positionMin = new Position(context.getPosition().getUtmZoneNumber(),
                               context.getPosition().getUtmZoneLetter(), northing, easting,
                               context.getPosition().getAltitude(), context.getPosition().getAccuracy());
    positionMax = new Position(context.getPosition().getUtmZoneNumber(),
                               context.getPosition().getUtmZoneLetter(), northing, easting,
                               context.getPosition().getAltitude(), context.getPosition().getAccuracy());

    float northingChange = 0;
    float eastingChange = 0;

    // The detailLevel argument, not the field, picks the margin: 0 for level one or any other
    // value, 300 for level two, 1000 for level three. With northing 300000 and easting 400000 at
    // level two, min is easting 399700, northing 299700 and max is easting 400300, northing
    // 300300.
    if (detailLevel == DetailLevel.LEVEL_TWO) {
      northingChange = 300;
      eastingChange = 300;

    }
    else if (detailLevel == DetailLevel.LEVEL_THREE) {
      northingChange = 1000;
      eastingChange = 1000;

    }

    positionMin.setUtmEasting(easting - eastingChange);
    positionMin.setUtmNorthing(northing - northingChange);
    newPositions[0] = positionMin;

    positionMax.setUtmEasting(easting + eastingChange);
    positionMax.setUtmNorthing(northing + northingChange);
    newPositions[1] = positionMax;
  }

  public Object[] getRestrictions() {

    return this.newPositions;

  }

}
