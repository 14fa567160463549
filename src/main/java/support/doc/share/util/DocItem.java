package support.doc.share.util;

/**
 * One document: its text, the key its image files are named after, and its picture with the size
 * (px) the plain image is made at. iconRes 0 means no picture.
 */
public class DocItem {
    public String text;
    /**
     * A null key leaves the row without share buttons.
     */
    public String key;
    public int iconRes;
    public int width;
    public int height;
}
