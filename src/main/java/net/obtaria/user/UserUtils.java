/*
 * Reads a bundle value, turning a missing key or any lookup failure into null.
 */
package net.obtaria.user;

import java.util.ResourceBundle;

public class UserUtils{
  // Devuelve null si la clave no existe.
  public static String getValue(ResourceBundle bundle, String key){
    try{
      return bundle.getString(key);
    }
    catch (Exception e){
      return null;
    }
  }
}
