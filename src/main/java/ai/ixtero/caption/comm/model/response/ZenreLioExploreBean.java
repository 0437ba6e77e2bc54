package ai.ixtero.caption.comm.model.response;

public class ZenreLioExploreBean implements java.io.Serializable {
}
