// Stand-in for an Essentials user: only the nickname, null when there is none.
package com.earth2me.essentials;

public class User {

  private final String nickname;

  public User(String nickname) {
    this.nickname = nickname;
  }

  public String getNickname() {
    return nickname;
  }
}
