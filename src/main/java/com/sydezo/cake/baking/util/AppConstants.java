/*
 * Holds fixed string keys, five tab titles and a default limit as static constants, reached
 * through the single instance made in the static block. Every getter reads a static field, so the
 * instance carries no state of its own.
 */
package com.sydezo.cake.baking.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppConstants {
    public static final AppConstants instance;
    private static final String fromKey;
    private static final String detailIdKey;
    private static final String filterIdKey;
    private static final String minCaloKey;
    private static final String recipeCategoryIdKey;
    private static final String recipeCategoryNameKey;
    private static final String maxCaloKey;
    /**
     * A compile-time constant, so getDefaultLimit always returns 36.
     */
    private static final int defaultLimit = 36;
    private static final String toolbarTitleKey;
    private static final ArrayList<String> tabTitles;

   static {
       // instance is created before the keys are assigned. That is harmless, because the empty
       // constructor reads none of them and the getters read the fields only when called.
       instance = new AppConstants();
       toolbarTitleKey = "toolbar_title";
       fromKey = "from_titaho";
       recipeCategoryIdKey = "recipe_category_id";
       recipeCategoryNameKey = "recipe_category_name";
       detailIdKey = "detail_id";
       filterIdKey = "filter_id";
       minCaloKey = "min_calo";
       maxCaloKey = "max_calo";
       // Five titles in list order, from index 0 "Home" to index 4 "Favorites".
       tabTitles = new ArrayList<>(Arrays.asList("Home", "Categories", "Filter", "Shopping List", "Favorites"));
    }

   private AppConstants() {
   }

   /**
    * Returns the same shared ArrayList on every call, so an add or remove by one caller is seen by
    * all others.
    */
   public final ArrayList<String> getTabTitles() {
      return tabTitles;
   }
   public final int getDefaultLimit() {
      return defaultLimit;
   }
   public final String getRecipeCategoryNameKey() {
      return recipeCategoryNameKey;
   }
   public final String getToolbarTitleKey() {
      return toolbarTitleKey;
   }
   public final String getFromKey() {
      return fromKey;
   }
   public final String getFilterIdKey() {
      return filterIdKey;
   }
   public final String getMaxCaloKey() {
      return maxCaloKey;
   }
   public final String getRecipeCategoryIdKey() {
      return recipeCategoryIdKey;
   }
   public final String getDetailIdKey() {
      return detailIdKey;
   }
   public final String getMinCaloKey() {
      return minCaloKey;
   }

}
