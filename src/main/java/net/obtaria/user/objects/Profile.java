/*
 * Mutable holder of a profile's name and id, both set by the constructor and replaceable through
 * the setters; neither value is checked, so either may be null.
 */
package net.obtaria.user.objects;

/**
 * Perfil de usuario. Es clave de los maps del ProfileManager aunque cambien
 * su nombre o su id, por eso conserva equals y hashCode de Object.
 */
public class Profile{
  private String name;
  private String id;

  public Profile(String name, String id){
    this.name=name;
    this.id=id;
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name=name;
  }

  public String getId(){
    return id;
  }

  public void setId(String id){
    this.id=id;
  }
}
