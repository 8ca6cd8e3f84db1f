/*
 * Holds profiles under two indexes, by name and by id, plus per-profile tables of grant and revoke
 * regular expressions and a global set of wildcard expressions. The private constructor creates
 * the empty maps and then hands this instance to a Loader created by reflection. That loader fills
 * it through addProfile, grant, revoke and wildcard. Once loading is done, check and
 * checkWildcards answer permission questions by searching those tables.
 */
package net.obtaria.user;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.obtaria.tools.resource.Provider;
import net.obtaria.user.loader.Loader;
import net.obtaria.user.objects.Profile;

/**
 *
 * Clase que gestiona los Profiles.
 * Toda la gestion: creacion, borrado, y comprobacion de patrones.
 *
 */
public class ProfileManager{
  private static Logger logger = Logger.getLogger(ProfileManager.class.getName());
  private static final String DEFAULT_LOADER = "net.obtaria.user.loader.FileProfileLoader";

  /**
   * Both indexes point to the same Profile objects; addProfile and updateProfile keep them in
   * step.
   */
  private HashMap profiles ; // Map<String,Profile> por nombre.
  private HashMap profilesById ; // Map de Profile por id.
  /**
   * The inner maps are keyed by compiled Pattern; only the keys are searched, and the stored
   * source string is not read here.
   */
  private HashMap grantsMap ; // Map<Profile,Map<Pattern,String>>
  private HashMap revokesMap ; //Map<Profile,Map<Pattern,String>>
  /**
   * Values are always null; only the keys matter.
   */
  private HashMap wildcardsMap ; //Map<Pattern>

  /**
   *
   * Creates a ProfileManager object
   */
   public static ProfileManager loadProfiles(ResourceBundle bundle, Provider provider) throws Exception {
    return new ProfileManager(bundle, provider);
  }

  public String[] getProfilesNames() {
    return (String[]) profiles.keySet().toArray(new String[0]);
  }

  /**
   * Comprueba si un permiso existe en el map de wildcards.
   */
  public boolean checkWildcards(String permission){
    return checkMap(permission,wildcardsMap);
  }

  /**
   * Comprueba si un permiso esta permitido para un perfil.
   *
   * @param  permission
   * @param  profile
   * @return true (1) if permitido/false(0) si no.
   */
  public boolean check(Profile profile, String permission){
    // A permission is allowed only when some grant pattern matches and no revoke pattern does, so
    // a revoke always wins. A null profile, or one with no grants, is denied.
    if (profile==null)
      return false;
    logger.info("profile ("+profile.getId()+","+profile.getName()+")");
    HashMap grants=(HashMap)grantsMap.get(profile);
    HashMap revokes=(HashMap)revokesMap.get(profile);
    logger.info("grants is null?"+(grants==null));
    boolean response=checkMap(permission,grants);
    logger.info("por ahora que tal vamos : "+response);
    // Revokes are consulted only after a grant has matched.
    if (response){
      logger.info("revokes is null?"+(revokes==null));
      response=!checkMap(permission,revokes);
    }
    return response;
  }

  /**
   * Uses find, so a pattern matches anywhere in the permission unless it is anchored: a grant of
   * admin matches /admin/users. A null map, or one with no keys, yields false.
   */
  private boolean checkMap(String permission, HashMap map){
    boolean encontrado=false;
    if (map!=null){
      Pattern[] patterns=(Pattern[])map.keySet().toArray(new Pattern[0]);
      for (int i=0;i<patterns.length;i++){
        if (patterns[i].matcher(permission).find()){
          encontrado=true;
          break;
        }
      }
    }
    return encontrado;
  }

  public Profile getProfileByName(String profileName){
    return (Profile)profiles.get(profileName);
  }

  public Profile getProfileById(String profileId){
    return (Profile)profilesById.get(profileId);
  }
  /**
   * Ingresa un permiso permitido para un perfil.
   *
   * @param  profile
   * @param  permiso
   */
  public void grant(Profile profile, String permiso){
    addRule(profile,permiso,grantsMap);
  }

  public void revoke(Profile profile, String permiso){
    addRule(profile,permiso,revokesMap);
  }

  public void wildcard(String permiso){
    // Wildcards apply to every user; SecurityManager allows a permission that matches one before
    // it looks at any profile.
    wildcardsMap.put(Pattern.compile(permiso),null);
  }

  private void addRule(Profile profile, String permiso, HashMap map){
    // Creates the profile's inner table on its first rule. Pattern does not override equals, so
    // adding the same expression twice stores two keys.
    HashMap hapermisos=(HashMap)map.get(profile);
    if (hapermisos==null){
      hapermisos=new HashMap();
      map.put(profile,hapermisos);
    }
    hapermisos.put(Pattern.compile(permiso),permiso);
  }

  /**
   * Agrega un nuevo perfil
   * @param profileName
   *          nombre del perfil
   */
  public void addProfile(String profileId, String profileName){
    // The new Profile only serves the lookup when a profile with this name or id already exists;
    // the stored object is then updated in place and this one is dropped.
    Profile p=new Profile(profileName,profileId);
    if (exist(p)){
      updateProfile(p);
    }
    else{
      profiles.put(profileName,p);
      profilesById.put(profileId,p);
    }
  }

  /**
   * Verifica la existencia de un perfil por nombre o por ID.
   */
  public boolean exist(Profile p){
    return (profiles.get(p.getName())!=null) || (profilesById.get(p.getId())!=null);
  }

  /**
   * Actualiza Los datos por nombre o por ID.
   */
  public void updateProfile(Profile p){
    // A name match takes precedence over an id match. Example: with (name admin, id 1) stored,
    // addProfile("2","admin") removes the id 1 entry, sets the object's id to 2 and indexes it
    // under 2.
    if (profiles.get(p.getName())!=null){
      //Si existe el perfil (por su nombre) actualizo su ID
      profilesById.remove(((Profile)profiles.get(p.getName())).getId());
      ((Profile)profiles.get(p.getName())).setId(p.getId());
      profilesById.put(p.getId(),profiles.get(p.getName()));
    }
    else if (profilesById.get(p.getId())!=null){
      //Si Existe el perfil por ID actualizo su nombre de perfil.
      profiles.remove(((Profile)profilesById.get(p.getId())).getName());
      ((Profile)profilesById.get(p.getId())).setName(p.getName());
      // Re-indexes under the new name after the old name key was removed, so one object is never
      // listed under two names.
      profiles.put(p.getName(),profilesById.get(p.getId()));
    }
  }

  private ProfileManager(ResourceBundle bundle, Provider provider) throws Exception{
    //Incializo variables.
    profiles=new HashMap();
    // All maps must exist before the loader runs, because the loader calls back into this
    // instance.
    profilesById=new HashMap();
    grantsMap= new HashMap();
    revokesMap= new HashMap();
    wildcardsMap = new HashMap();

    // The key profileLoader under BASE_NAME may name another Loader class; that class needs a
    // public no-argument constructor because Class.newInstance is used.
    String loaderName=DEFAULT_LOADER;
    if (UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".profileLoader")!=null)
      loaderName=UserUtils.getValue(bundle,SecurityManager.BASE_NAME+".profileLoader");
    try{
      Loader loader=(Loader)Class.forName(loaderName).newInstance();
      loader.load(bundle, provider, this);
    }
    catch (Exception e){
      // Load failures are logged and rethrown, so no partly built manager is returned.
      logger.severe("Error cargando el Profile manager "+e.getMessage());
      throw e;
    }
  }
}
