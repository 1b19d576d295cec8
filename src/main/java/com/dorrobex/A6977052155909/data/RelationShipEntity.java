/*
 * Holds the relationship choices and a hint; each RelationType pairs a code with its display
 * label.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

public class RelationShipEntity implements Serializable {

    /**
     * relationship_list	关系类型	[{type:,text:},{...},{...}]
     * 配偶-S
     * 父亲-F
     * 母亲-M
     * 兄弟姐妹-BS
     * 朋友-FD
     * 其他-O；
     * hint	提示文案
     */
    private static final long serialVersionUID = -9058602775873428918L;

    public List<RelationType> relationship_list;
    public String hint;

    /**
     * Declared static, so it serializes on its own without an enclosing instance.
     */
    public static class RelationType implements Serializable {
        public String type;
        public String text;

        /**
         * Returning the label lets any code that shows objects through toString display the text;
         * a null text makes it return null.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
