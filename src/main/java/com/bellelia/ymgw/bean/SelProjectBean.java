/*
 * Keeps the server's card list together with picking state on the same objects. Each card has a
 * name, type, cap and item list, plus setCards and sel. Each item has an id, description and its
 * own sel. The screen changes the sel flags through the setters and changes setCards through the
 * list that its getter returns.
 */
package com.bellelia.ymgw.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty cards a customer can pick from (ApiService.queryBeautyCardList). setCards holds the
 * items picked on the screen (at most maxNum); sel marks the shown card or item.
 */
public class SelProjectBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cardName;
        private int cardType;
        private int maxNum;
        /**
         * The list of items on offer is null until assigned, unlike setCards.
         */
        private List<UserBeautyCardsBean> userBeautyCards;
        /**
         * setCards is created empty when a DataBean is built. getSetCards returns this same list,
         * so additions made through the getter change the card's state directly.
         */
        private List<UserBeautyCardsBean> setCards = new ArrayList<>();
        /**
         * The card's mark starts false, and setSel changes only this card and none of its items.
         */
        private boolean sel;

        public String getCardName() {
            return cardName;
        }

        public int getCardType() {
            return cardType;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public List<UserBeautyCardsBean> getUserBeautyCards() {
            return userBeautyCards;
        }

        public List<UserBeautyCardsBean> getSetCards() {
            return setCards;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public static class UserBeautyCardsBean {
            private int id;
            private String projectDesc;
            /**
             * The item's mark is independent of the card's sel and of setCards membership. Nothing
             * here keeps them in step.
             */
            private boolean sel;

            public int getId() {
                return id;
            }

            public String getProjectDesc() {
                return projectDesc;
            }

            public boolean isSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }
    }
}
