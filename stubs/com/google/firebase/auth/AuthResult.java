// Stand-in for Firebase Auth's sign-in result (never produced: no sign-in service here).
package com.google.firebase.auth;

public interface AuthResult {
}
