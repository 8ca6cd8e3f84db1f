/*
 * Tests SecurityManager and ProfileManager against the scripts profiles.bsh and users.bsh on the
 * test classpath. Every test builds a fresh manager from a bundle that holds the two script keys
 * plus optional extra properties. Because later lines of a properties text replace earlier ones
 * with the same key, that extra text is how a test swaps profilesFile or sets loginServlet and
 * offline. The expected profiles admin and guest, the users root and bob, and their passwords and
 * grants all come from those scripts.
 */
package net.obtaria.user;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

import net.obtaria.tools.resource.Provider;

public class SecurityManagerTest{
  /**
   * Key prefix, so P+"profilesFile" forms the full property key.
   */
  private static final String P=SecurityManager.BASE_NAME+".";
  /**
   * The leading slash resolves the name from the classpath root; a missing resource gives a null
   * stream rather than an exception.
   */
  private static final Provider PROVIDER=name -> SecurityManagerTest.class.getResourceAsStream("/"+name);

  private static ResourceBundle bundle(String extra) throws Exception{
    // The extra text comes after the defaults, so any key repeated in it wins.
    return new PropertyResourceBundle(new StringReader(P+"profilesFile=profiles.bsh\n"+P+"usersFile=users.bsh\n"+extra));
  }

  private static SecurityManager load(String extra) throws Exception{
    return SecurityManager.loadSecurity(bundle(extra),PROVIDER);
  }

  @Test
  public void loadsProfilesAndUsersFromTheScripts() throws Exception{
    SecurityManager sm=load("");
    // Comparing as sets ignores the order of the arrays that are returned.
    assertEquals(new HashSet(Arrays.asList("admin","guest")),new HashSet(Arrays.asList(sm.getProfiles())));
    assertEquals(new HashSet(Arrays.asList("root","bob")),new HashSet(Arrays.asList(sm.getUsers())));
    assertTrue(sm.existUser("bob"));
    assertFalse(sm.existUser("nobody"));
    assertFalse(sm.existUser(null));
  }

  @Test(expected=Exception.class)
  public void missingProfilesFileFailsTheLoad() throws Exception{
    // The provider yields null for missing.bsh, and the test asks only that loading then throws
    // some Exception, of any type.
    load(P+"profilesFile=missing.bsh\n");
  }

  @Test
  public void isPermittedFollowsWildcardsGrantsAndRevokes() throws Exception{
    SecurityManager sm=load("");
    assertTrue(sm.isPermitted(null,"/public/page"));
    assertTrue(sm.isPermitted("root","/admin/users"));
    // Under the same /admin prefix, root reaches users but not secret, as the scripts' grants and
    // revokes decide.
    assertFalse(sm.isPermitted("root","/admin/secret"));
    assertFalse(sm.isPermitted("bob","/admin/users"));
    assertFalse(sm.isPermitted(null,"/home"));
    // An unknown login is refused just like an anonymous one.
    assertFalse(sm.isPermitted("nobody","/home"));
  }

  @Test
  public void loginServletIsAlwaysPermitted() throws Exception{
    assertTrue(load("").isPermitted(null,"/login/LoginServlet"));
    // Setting loginServlet replaces the default path, so /login/LoginServlet loses its free
    // access.
    SecurityManager sm=load(P+"loginServlet=/entrar\n");
    assertTrue(sm.isPermitted(null,"/entrar"));
    assertFalse(sm.isPermitted(null,"/login/LoginServlet"));
  }

  @Test
  public void loginUserChecksThePassword() throws Exception{
    SecurityManager sm=load("");
    assertTrue(sm.loginUser("bob","bobpw"));
    assertFalse(sm.loginUser("bob","rootpw"));
    assertFalse(sm.loginUser("nobody","bobpw"));
  }

  @Test
  public void offlineAnswersTrue() throws Exception{
    // With offline=true every check below answers true, even for unknown users and wrong
    // passwords.
    SecurityManager sm=load(P+"offline=true\n");
    assertTrue(sm.isPermitted("bob","/admin/secret"));
    assertTrue(sm.existUser("nobody"));
    assertTrue(sm.loginUser("bob","wrong"));
    assertTrue(sm.deleteUser("nobody"));
  }

  @Test
  public void redefinedProfileIsFoundByItsNewIdAndName() throws Exception{
    // redefine.bsh renames profiles after they are created; lookups must follow the current id and
    // name, and the old values give null.
    ProfileManager pm=ProfileManager.loadProfiles(bundle(P+"profilesFile=redefine.bsh\n"),PROVIDER);
    assertEquals("admin",pm.getProfileById("9").getName());
    assertNull(pm.getProfileById("1"));
    assertEquals("2",pm.getProfileByName("visitor").getId());
    assertNull(pm.getProfileByName("guest"));
  }

  @Test
  public void addUserLogsInWithTheNamedProfile() throws Exception{
    SecurityManager sm=load("");
    assertTrue(sm.addUser("eve","evepw","admin"));
    assertTrue(sm.loginUser("eve","evepw"));
    assertTrue(sm.isPermitted("eve","/admin/users"));
  }

  @Test
  public void deleteUserRemovesTheUser() throws Exception{
    SecurityManager sm=load("");
    assertTrue(sm.deleteUser("bob"));
    assertFalse(sm.existUser("bob"));
    assertFalse(sm.loginUser("bob","bobpw"));
  }

  @Test
  public void changeProfileSwitchesTheGrants() throws Exception{
    SecurityManager sm=load("");
    assertTrue(sm.changeProfile("bob","admin"));
    assertTrue(sm.isPermitted("bob","/admin/users"));
    assertFalse(sm.isPermitted("bob","/home"));
  }

  @Test
  public void userChangesAreRefusedForUnknownOrExistingNames() throws Exception{
    SecurityManager sm=load("");
    // Adding an existing login is refused and leaves bob's password unchanged, as the next line
    // checks.
    assertFalse(sm.addUser("bob","other","admin"));
    assertTrue(sm.loginUser("bob","bobpw"));
    // An unknown profile name refuses the add, and no user is created.
    assertFalse(sm.addUser("eve","evepw","nope"));
    assertFalse(sm.existUser("eve"));
    assertFalse(sm.deleteUser("nobody"));
    assertFalse(sm.changeProfile("nobody","admin"));
    // A refused change keeps bob's old profile, so his /home access survives.
    assertFalse(sm.changeProfile("bob","nope"));
    assertTrue(sm.isPermitted("bob","/home"));
  }
}
