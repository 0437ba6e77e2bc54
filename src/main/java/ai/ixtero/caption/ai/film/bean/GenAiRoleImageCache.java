package ai.ixtero.caption.ai.film.bean;

public class GenAiRoleImageCache implements java.io.Serializable {
}
