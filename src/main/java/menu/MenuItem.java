package menu;

/**
 * One entry of the menu screen. newGroup draws a separator above the entry; destructive marks an
 * entry that deletes something.
 */
public final class MenuItem {
    public final int iconRes;
    public final int labelRes;
    public final boolean newGroup;
    public final boolean destructive;
    /**
     * This action's index, not the icon or label, decides what the entry does.
     */
    public final MenuAction action;

    public MenuItem(int iconRes, int labelRes, boolean newGroup, boolean destructive, MenuAction action) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.newGroup = newGroup;
        this.destructive = destructive;
        this.action = action;
    }
}
