package deafpackagname;

import android.graphics.Path;

/**
 * One finished stroke: its path and the brush type it was drawn with.
 */
public class Stroke {
    public Path path;
    public int brushType;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }
}
