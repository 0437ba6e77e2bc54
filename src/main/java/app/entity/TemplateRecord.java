package app.entity;

/**
 * A template as a TemplateStore holds it; a TemplateRecord is also the filter that store's finds take.
 */
public class TemplateRecord {
}
