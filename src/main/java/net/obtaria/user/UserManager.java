/*
 * Keeps users by login and, separately, the Profile of each User object. Both are filled by a
 * Loader chosen by reflection at construction, then changed through addUser, removeUser and
 * setProfile. login compares the stored password with the given one, and getProfile resolves a
 * login to its profile for ProfileManager.check.
 */
package net.obtaria.user;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import net.obtaria.tools.resource.Provider;
import net.obtaria.user.loader.Loader;
import net.obtaria.user.objects.Profile;
import net.obtaria.user.objects.User;

/**
 *
 * Clase que gestiona los usuarios y sus perfiles.
 *
 */
public class UserManager{
  private static Logger logger = Logger.getLogger(UserManager.class.getName());
  private static final String DEFAULT_LOADER = "net.obtaria.user.loader.FileUserLoader";

  private ProfileManager pm;
  private HashMap users; //Map<String,User> por login
  /**
   * Keyed by the User object, not the login, so lookups go through getUserByLogin first.
   */
  private HashMap profilesByUser; //Map<User, Profile>

  /**
   *
   * Creates a UserManager object
   */
   public static UserManager loadUsers(ResourceBundle bundle, ProfileManager pm, Provider provider) throws Exception {
    return new UserManager(bundle, pm, provider);
  }

  public String[] getUsers() {
    return (String[]) users.keySet().toArray(new String[0]);
  }

  /**
   * Comprueba si existe un usuario con ese login.
   * @param  login
   * @return true si existe/false si NO.
   */
  public boolean exists(String login){
    return users.containsKey(login);
  }

  public boolean login(String login, String password){
    // An unknown login fails without comparing anything.
    User user=getUserByLogin(login);
    if (user!=null)
      return passwordMatches(user.getPassword(),password);
    return false;
  }

  /**
   * Compares the UTF-8 bytes of both strings as given, using MessageDigest.isEqual; a null given
   * password is rejected.
   */
  private static boolean passwordMatches(String stored, String given){
    Charset utf8=Charset.forName("UTF-8");
    byte[] expected=stored.getBytes(utf8);
    if (given==null)
      return false;
    return MessageDigest.isEqual(expected,given.getBytes(utf8));
  }

 public User getUserByLogin(String login){
    return (User)users.get(login);
  }

  /**
   * @return Profile o null
   */
  public Profile getProfile(String login){
    // An unknown login looks up the null key, which gives null unless something was stored under
    // it, so check then denies.
    return (Profile)profilesByUser.get(getUserByLogin(login));
  }

  public void addUser(String login, String password, String name, String profileName){
    //creo el usuario
    users.put(login,new User(login,password,name));
    // An unknown profile name stores a null profile, which check treats as having no permissions.
    profilesByUser.put(getUserByLogin(login),pm.getProfileByName(profileName));
  }

  /**
   * Adding an existing login replaces its User with a new object.
   */
  public void addUser(String login, String password, String name, Profile profile){
    //creo el usuario
    users.put(login,new User(login,password,name));
    profilesByUser.put(getUserByLogin(login),profile);
  }

  /**
   * Borra el usuario y su perfil.
   * @return false si no existe.
   */
  public boolean removeUser(String login){
    // Removing the User first yields the exact key needed for profilesByUser.
    User user=(User)users.remove(login);
    if (user==null)
      return false;
    profilesByUser.remove(user);
    return true;
  }

  /**
   * Expects an existing login; SecurityManager.changeProfile checks that first.
   */
  public void setProfile(String login, Profile profile){
    profilesByUser.put(getUserByLogin(login),profile);
  }

  private UserManager(ResourceBundle bundle, ProfileManager pm, Provider provider) throws Exception{
    this.pm=pm;
    users=new HashMap();
    profilesByUser=new HashMap();

    // The userLoader key may name another Loader class, created through its no-argument
    // constructor; failures are logged and rethrown.
    String loaderName=DEFAULT_LOADER;
    if (UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".userLoader")!=null)
      loaderName=UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".userLoader");
    try{
      Loader loader=(Loader)Class.forName(loaderName).newInstance();
      loader.load(bundle, provider, this);
    }
    catch (Exception e){
      logger.severe("Error cargando el User manager "+e.getMessage());
      throw e;
    }
  }
}
