package sectionlist;

/** Where a flat list row lies: the index of its section and of the item within that section. */
public class ItemPosition {
    public int sectionIndex;
    public int itemIndex;
}
