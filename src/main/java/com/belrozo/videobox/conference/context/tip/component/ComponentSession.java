/*
 * Fans activity lifecycle events out to a list of components. On create, the base session runs
 * first and then each component. On destroy and resume, each component runs before the base. The
 * list is read again at every event, so components are added through getComponents, and a
 * component added after onCreate misses that create call.
 */
package com.belrozo.videobox.conference.context.tip.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.model.component.ActivityComponent;
import com.belrozo.videobox.conference.model.handler.ComponentList;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;

import java.util.Iterator;

import us.zoom.androidlib.app.ZMActivity;

public final class ComponentSession extends ConfDialogSession {
  @NonNull
  protected final ComponentList components;

  public ComponentSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
    super(confCallback, confEventHandler);
    // The list is created empty here and never replaced, so getComponents always returns this same
    // list.
    this.components = new ComponentList();
  }

  @Override
  public final void onCreate(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType entityType) {
    super.onCreate(activity, entityType);
    Iterator<ActivityComponent> iterator = this.components.getAll().iterator();

    while (iterator.hasNext()) {
      ActivityComponent component = iterator.next();
      component.onActivityCreate(activity);
    }

  }

  @Override
  public final void onDestroy(@NonNull ZMActivity activity) {
    // Components are torn down before the base session, the reverse of the order used in onCreate.
    Iterator<ActivityComponent> iterator = this.components.getAll().iterator();

    while (iterator.hasNext()) {
      ActivityComponent component = iterator.next();
      component.onActivityDestroy();
    }

    super.onDestroy(activity);
  }

  @Override
  public final void onResume(@NonNull ZMActivity activity) {
    Iterator<ActivityComponent> iterator = this.components.getAll().iterator();

    while (iterator.hasNext()) {
      ActivityComponent component = iterator.next();
      // Unlike onActivityCreate, the component receives no activity here and must keep its own
      // reference from create.
      component.onActivityResume();
    }

    super.onResume(activity);
  }

  @NonNull
  public final ComponentList getComponents() {
    return this.components;
  }
}
