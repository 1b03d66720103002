/*
 * Describes one card in a single data object, with two nested lists. The used list records
 * redemptions by name, time and the creator's nickname. The additional list records extra items
 * with a price and commission. Both lists and all the text fields stay null until assigned, so a
 * reader walking data, then a list, then an entry must handle null at each step.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * One beauty card with its used and additional items (ApiService.beautyCardDetilList).
 */
public class MeiRenDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cardName;
        private String cardRemark;
        /**
         * Being an int, an unassigned maxNum reads as 0.
         */
        private int maxNum;
        /**
         * The optional items are a single string, and this class does not split them into parts.
         */
        private String optionalItems;
        private String orderNum;
        /**
         * The list is null, not empty, when the card has no used list.
         */
        private List<UsedCardListBean> usedCardList;
        /**
         * This list is separate from usedCardList, and the two share no entry type.
         */
        private List<AdditionalCardListBean> additionalCardList;

        public String getCardName() {
            return cardName;
        }

        public String getCardRemark() {
            return cardRemark;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public String getOptionalItems() {
            return optionalItems;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public List<UsedCardListBean> getUsedCardList() {
            return usedCardList;
        }

        public List<AdditionalCardListBean> getAdditionalCardList() {
            return additionalCardList;
        }

        public static class UsedCardListBean {
            private String cardName;
            private String createTime;
            private String createNickname;

            public String getCardName() {
                return cardName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateNickname() {
                return createNickname;
            }
        }

        public static class AdditionalCardListBean {
            private String name;
            /**
             * The price is kept as text, and nothing here converts it to a number.
             */
            private String orderPrice;
            /**
             * The commission is text like orderPrice, so any sum or comparison needs parsing
             * outside this class.
             */
            private String commission;
            private String createTime;
            private String createNickname;

            public String getName() {
                return name;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public String getCommission() {
                return commission;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateNickname() {
                return createNickname;
            }
        }
    }
}
