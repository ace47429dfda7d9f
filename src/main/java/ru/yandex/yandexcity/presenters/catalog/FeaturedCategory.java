/*
 * Plain data holder for one featured category, filled by MainScreenStore from main-screen JSON.
 */
package ru.yandex.yandexcity.presenters.catalog;

import java.util.Date;
import java.util.List;

public class FeaturedCategory {
    public List cityIds;
    public Date startDate;
    public Date endDate;
    public String title;
    public String categoryId = "";
}
