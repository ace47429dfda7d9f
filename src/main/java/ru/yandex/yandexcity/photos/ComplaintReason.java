/*
 * Complaint kinds; the report request sends each constant's name verbatim as its complaint_type.
 */
package ru.yandex.yandexcity.photos;

public enum ComplaintReason {
    ORGANIZATION_BAD_QUALITY, // - плохое качество
    ORGANIZATION_IRRELEVANT,
}
