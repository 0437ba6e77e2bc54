package model;

public class ImageItem implements java.io.Serializable {
}
