/*
 * Builds a SecurityManager from example/security.properties and prints its answers to a fixed set
 * of queries on profiles, users, logins and path permissions. The bundle supplies the settings,
 * and the Provider opens from the example folder every script name the bundle refers to, so both
 * must be in place before loadSecurity runs.
 */
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import net.obtaria.tools.resource.Provider;
import net.obtaria.user.SecurityManager;

/**
 * Ejemplo: carga la seguridad de example/security.properties y sus scripts, y muestra sus respuestas.
 */
public class Example{
  public static void main(String[] args) throws Exception{
    // The path is relative to the working directory, so the program must be started from the
    // folder that holds example.
    ResourceBundle bundle=new PropertyResourceBundle(new FileInputStream("example/security.properties"));
    Provider provider=name -> new FileInputStream(new File("example",name));
    SecurityManager sm=SecurityManager.loadSecurity(bundle,provider);

    System.out.println("getProfiles: "+Arrays.toString(sm.getProfiles()));
    System.out.println("getUsers: "+Arrays.toString(sm.getUsers()));
    System.out.println("existUser(ana): "+sm.existUser("ana"));
    System.out.println("existUser(pepe): "+sm.existUser("pepe"));
    System.out.println("loginUser(ana,secreto): "+sm.loginUser("ana","secreto"));
    System.out.println("loginUser(ana,otra): "+sm.loginUser("ana","otra"));
    System.out.println("isPermitted(ana,/admin/users): "+sm.isPermitted("ana","/admin/users"));
    System.out.println("isPermitted(luis,/docs/manual): "+sm.isPermitted("luis","/docs/manual"));
    System.out.println("isPermitted(luis,/docs/private/notes): "+sm.isPermitted("luis","/docs/private/notes"));
    System.out.println("isPermitted(luis,/admin/users): "+sm.isPermitted("luis","/admin/users"));
    // A null login asks what an anonymous request may reach.
    System.out.println("isPermitted(null,/public/index): "+sm.isPermitted(null,"/public/index"));
    System.out.println("isPermitted(null,/login/LoginServlet): "+sm.isPermitted(null,"/login/LoginServlet"));
  }
}
