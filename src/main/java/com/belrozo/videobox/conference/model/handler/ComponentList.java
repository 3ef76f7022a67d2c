package com.belrozo.videobox.conference.model.handler;

import com.belrozo.videobox.conference.model.component.ActivityComponent;

import java.util.ArrayList;
import java.util.List;

/** The pluggable components of a meeting window. */
public class ComponentList {
    private final List<ActivityComponent> components = new ArrayList<>();

    public void add(ActivityComponent component) {
        components.add(component);
    }

    public List<ActivityComponent> getAll() {
        return components;
    }
}
