package ai.ixtero.caption.ai.film.bean;

public class GenerateScriptCache implements java.io.Serializable {
}
