package ai.ixtero.caption.comm.model;

public class ZenreLioStoryJson implements java.io.Serializable {
}
