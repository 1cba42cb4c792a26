// Stand-in for BasePopup 2.x Direction: the edge a popup slides from or to.
package razerdp.util.animation;

public enum Direction { TOP, BOTTOM, LEFT, RIGHT }
