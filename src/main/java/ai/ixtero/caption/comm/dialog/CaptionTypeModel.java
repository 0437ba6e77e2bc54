package ai.ixtero.caption.comm.dialog;

/**
 * One caption type in CaptionTypeAdapter's list: its id (its position in the list of types), its
 * name, and whether it is the selected one.
 */
public class CaptionTypeModel {
    private final int id;
    private final String name;
    private boolean select;

    public CaptionTypeModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
