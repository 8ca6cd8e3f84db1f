/*
 * Single entry point for login and permission checks. It builds the ProfileManager first and then
 * the UserManager that refers to it, and reads the offline switch and the login servlet path from
 * the bundle. Every check or change is delegated to those managers. When offline, every question
 * is answered true and no change is made.
 */
package net.obtaria.user;

import java.util.ResourceBundle;

import net.obtaria.tools.resource.Provider;

/**
 *
 * Clase que gestiona la seguridad a nivel global.
 * Toda la informacion se obtiene de un properties file.
 * Loader, Files de usuario, files de perfiles.
 *
 */
public class SecurityManager{
  public static final String SM_NAME      = "security_manager";
  public static final String BASE_NAME    = "net.obtaria.user.security";

  private UserManager users;
  private ProfileManager profiles;
  /**
   * Set when the offline key has any value at all, whatever that value is.
   */
  private boolean IS_OFF;
  private String loginServlet;

  /**
   *
   * Creates an SecurityManager object
   */
   public static SecurityManager loadSecurity(ResourceBundle bundle, Provider provider) throws Exception {
    return new SecurityManager(bundle, provider);
  }

  /**
   * Comprueba si un usuario esta autorizado para un permiso.
   * @param  user
   * @param  permission
   * @return true (1) if authorized/false(0) si NO.
   */
  public boolean isPermitted(String user, String permission){
    // Order of checks: offline allows everything, then the login servlet path is open to anyone
    // even without a user, then wildcards, then the user's profile. An unknown user has no
    // profile, so check returns false.
    if (!offline()){
      if (permission!=null && permission.equals(getLoginServlet())){
        return true;
      }
      if (permission!=null && profiles.checkWildcards(permission)){
        return true;
      }
      if (user!=null && permission!=null){
        return profiles.check(users.getProfile(user),permission);
      }
      else{
        return false;
      }
    }
    else{
      // Si la seguridad esta OFF.
      return true;
    }
  }

  public boolean existUser(String login){
    if (!offline()){
      if (login!=null){
        return users.exists(login);
      }
      return false;
    }
    return true;
  }

  public boolean loginUser(String login, String password){
    if (!offline()){
      return users.login(login,password);
    }
    return true;
  }

  // El login hace de nombre. Falso si el login existe o el perfil no.
  public boolean addUser(String login, String password, String profile){
    if (!offline()){
      // The login doubles as the user's name; an existing login or an unknown profile name refuses
      // the add.
      if (users.exists(login) || profiles.getProfileByName(profile)==null){
        return false;
      }
      users.addUser(login,password,login,profile);
    }
    return true;
  }

  public boolean deleteUser(String login){
    if (!offline()){
      return users.removeUser(login);
    }
    return true;
  }

  public boolean changeProfile(String login, String profile){
    if (!offline()){
      // UserManager.setProfile does not check the login itself, so the existence test here is
      // needed.
      if (!users.exists(login) || profiles.getProfileByName(profile)==null){
        return false;
      }
      users.setProfile(login,profiles.getProfileByName(profile));
    }
    return true;
  }

  /**
   * Not gated by the offline switch.
   */
  public String[] getProfiles(){
    return profiles.getProfilesNames();
  }

  public String[] getUsers(){
    return users.getUsers();
  }

  private boolean offline(){
    return IS_OFF;
  }

  public String getLoginServlet(){
    return loginServlet;
  }

  private String getValue(ResourceBundle bundle, String key){
    return UserUtils.getValue(bundle,BASE_NAME+"."+key);
  }

  /**
   * Profiles are loaded before users so that adding a user by profile name can resolve the name
   * while the user loader runs.
   */
  private SecurityManager(ResourceBundle bundle, Provider provider) throws Exception{
    // Obtengo los perfiles
    profiles=ProfileManager.loadProfiles(bundle, provider);
    // Obtengo los usuarios.
    users=UserManager.loadUsers(bundle, profiles, provider);

    IS_OFF=getValue(bundle,"offline")!=null;
    // Obtengo servlet de loguin
    loginServlet="/login/LoginServlet";
    // The default path is kept unless loginServlet is set.
    if (getValue(bundle,"loginServlet")!=null){
      loginServlet=getValue(bundle,"loginServlet");
    }
  }
}
