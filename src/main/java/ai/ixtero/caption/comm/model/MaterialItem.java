package ai.ixtero.caption.comm.model;

public class MaterialItem implements java.io.Serializable {
}
