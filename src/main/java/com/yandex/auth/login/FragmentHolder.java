package com.yandex.auth.login;

/**
 * Keeps base fragment to proxy function call to.
 *
 */
public final class FragmentHolder {

  /**
   * The holded fragment reference.
   */
  public SocialLoginFragment fragment;

  /**
   * Instantiates a new fragment holder.
   * 
   * @param holdedFragment
   *          the holded fragment
   */
  FragmentHolder(SocialLoginFragment holdedFragment) {
    // One holder is passed to every provider button listener, so they all see the same fragment
    // field.
    this.fragment = holdedFragment;
  }
}
