/*
 * Read-only holder for a three-level menu tree reached through getters: the root's children are
 * groups, and each group has a name and a list of items with name, icon and link. Any list or
 * field absent from the source stays null.
 */
package talroNix.model;

import java.util.List;

/**
 * The menu tree of usermenus: a root whose children are groups, each group holding its menu
 * items.
 */
public class MyAAppModel {
    private List<ChildrenBeanXX> children;

    public List<ChildrenBeanXX> getChildren() {
        return children;
    }

    /**
     * A group of the menu: its title in appName and its items in children.
     */
    public static class ChildrenBeanXX {
        private String appName;
        private List<ChildrenBeanX> children;

        public String getAppName() {
            return appName;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        /**
         * One menu item, with the name shown, the icon and the link it opens.
         */
        public static class ChildrenBeanX {
            private String appName;
            private String icon;
            private String link;

            public String getAppName() {
                return appName;
            }

            public String getIcon() {
                return icon;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
