package models;

/**
 * An item an ItemStore holds.
 */
public class Item {
}
