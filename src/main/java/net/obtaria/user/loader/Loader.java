/*
 * Contract for filling the manager passed as object from bundle settings.
 */
package net.obtaria.user.loader;

import java.util.ResourceBundle;

import net.obtaria.tools.resource.Provider;

 public interface Loader{
    void load(ResourceBundle bundle,Provider provider,Object object) throws Exception;
  }
