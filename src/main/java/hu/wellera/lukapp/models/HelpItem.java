/*
 * Describes one help entry: an integer name, a description given either as an integer or as ready
 * text, an integer image id, and whether to show a line. Each instance carries only one
 * description form, and the other stays null.
 */
package hu.wellera.lukapp.models;

public class HelpItem {

    private final Integer name;

    private final Integer description;

    private final CharSequence descriptionAsText;

    private final Integer imageId;

    private final boolean showLine;

    /**
     * Both three-argument constructors delegate with showLine set to true.
     */
    public HelpItem(Integer name, Integer description, Integer imageId) {
        this(name, description, imageId, true);
    }

    public HelpItem(Integer name, CharSequence descriptionAsText, Integer imageId) {
        this(name, descriptionAsText, imageId, true);
    }

    /**
     * Text form: description is set to null, so a reader of this item must fall back to
     * getDescriptionAsText.
     */
    public HelpItem(Integer name, CharSequence descriptionAsText, Integer imageId, boolean showLine) {
        this.name = name;
        this.description = null;
        this.descriptionAsText = descriptionAsText;
        this.imageId = imageId;
        this.showLine = showLine;
    }

    public HelpItem(Integer name, Integer description, Integer imageId, boolean showLine) {
        this.name = name;
        this.description = description;
        this.descriptionAsText = null;
        this.imageId = imageId;
        this.showLine = showLine;
    }

    public Integer getName() {
        return name;
    }

    public Integer getDescription() {
        return description;
    }

    public CharSequence getDescriptionAsText() {
        return descriptionAsText;
    }

    public Integer getImageId() {
        return imageId;
    }

    public boolean isShowLine() {
        return showLine;
    }
}
