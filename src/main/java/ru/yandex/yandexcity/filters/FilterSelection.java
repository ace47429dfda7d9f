/*
 * Collects the boolean and enum values chosen for one filter key and turns them into a
 * BusinessFilter on demand. Every mutator sets a dirty flag, and buildFilter rebuilds and caches
 * the filter only when that flag is set, so repeated calls without changes return the same object.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to choose one or more {@code BooleanValue}s and one or more
 *  {@code EnumValue}s of a {@code BusinessFilter}
 *
 */
public class FilterSelection {
	private List<BusinessFilter.BooleanValue> selectedBooleans;
	private List<BusinessFilter.EnumValue> selectedEnums;
	private String key;
	private String label;
	private boolean dirty = false;
	private BusinessFilter filter = null;

	public FilterSelection(String key, String label) {
		selectedBooleans = new ArrayList<BusinessFilter.BooleanValue>();
		selectedEnums = new ArrayList<BusinessFilter.EnumValue>();
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public void removeBooleanValue(BusinessFilter.BooleanValue value) {
		dirty = true;
		selectedBooleans.remove(value);
	}

	public void addBooleanValue(BusinessFilter.BooleanValue value) {
		dirty = true;
		// Duplicates are not rejected, so one remove drops only one copy.
		selectedBooleans.add(value);
	}

	public boolean hasBooleanValue(BusinessFilter.BooleanValue value) {
		return selectedBooleans.contains(value);
	}

	public void removeEnumValue(BusinessFilter.EnumValue value) {
		dirty = true;
		selectedEnums.remove(value);
	}

	public void addEnumValue(BusinessFilter.EnumValue value) {
		dirty = true;
		selectedEnums.add(value);
	}

	public boolean hasEnumValue(BusinessFilter.EnumValue value) {
		return selectedEnums.contains(value);
	}

	public List<BusinessFilter.BooleanValue> getBooleanValues() {
		// Returns the live list; changes made through it do not set the dirty flag.
		return selectedBooleans;
	}

	public List<BusinessFilter.EnumValue> getEnumValues() {
		return selectedEnums;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Removes all selected elements
	 */
	public void clear() {
		dirty = true;
		selectedBooleans.clear();
		selectedEnums.clear();
	}

	public BusinessFilter buildFilter() {
		if (dirty) {
			dirty = false;

			// Booleans win: if both lists are non-empty, the enum values are left out of the built
			// filter.
			if (!selectedBooleans.isEmpty()) {
				filter = new BusinessFilter(label, key,
						BusinessFilter.Values.fromBooleans(selectedBooleans));
			} else if (!selectedEnums.isEmpty()) {
				filter = new BusinessFilter(label, key,
						BusinessFilter.Values.fromEnums(selectedEnums));
			} else {
				// Nothing selected yields null, which is also the result on a fresh selection
				// before any change.
				filter = null;
			}
		}

		return filter;
	}
}
