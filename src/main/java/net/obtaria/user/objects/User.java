/*
 * Holds a user's login, password and name from the constructor; only the password can be read
 * back, and no value is checked for null.
 */
package net.obtaria.user.objects;

/**
 * Usuario. Es clave del map de perfiles del UserManager: conserva equals y hashCode de Object.
 */
public class User{
  private String login;
  private String password;
  private String name;

  public User(String login, String password, String name){
    this.login=login;
    this.password=password;
    this.name=name;
  }

  public String getPassword(){
    return password;
  }
}
