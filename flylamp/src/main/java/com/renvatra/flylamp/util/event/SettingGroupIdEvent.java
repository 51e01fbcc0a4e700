package com.renvatra.flylamp.util.event;

import java.util.List;

/**
 * Posted by the category settings with the chosen categories' ids and their names.
 */
public class SettingGroupIdEvent {
    public List<String> groupIds;
    public String groupName;

    public SettingGroupIdEvent(List<String> groupIds, String groupName) {
        this.groupIds = groupIds;
        this.groupName = groupName;
    }
}
