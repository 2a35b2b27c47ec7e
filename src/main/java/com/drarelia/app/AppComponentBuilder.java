package com.drarelia.app;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import activityinjector.MainActivityInjector;
import appinjector.AppApplicationInjector;
import aboutinjectors.MeAboutUsActivityInjector;
import accountinjectors.MeSettingAccountActivityInjector;
import b7.MeMainComponent;
import bindemailinjector.BindEmailActivityInjector;
import bindphoneinjector.BindPhoneActivityInjector;
import changepasswordinjector.ChangePasswordActivityInjector;
import changepasswordinjector.ChangePasswordBySetActivityInjector;
import emaillogininjector.EmailLoginActivityInjector;
import inputpasswordinjector.InputPasswordActivityInjector;
import logininjector.LoginActivityInjector;
import personinjectors.EditBioActivityInjector;
import personinjectors.EditUserNameActivityInjector;
import personinjectors.EditProfileActivityInjector;
import personinjectors.PersonDetailPageActivityInjector;
import personinjectors.PersonFollowListActivityInjector;
import phonelogininjector.PhoneLoginActivityInjector;
import resetpassword.ResetPasswordActivityComponent;
import selectcountry.CountrySelectActivityComponent;
import settinginjectors.MeSettingActivityInjector;
import signupinjector.SignUpActivityInjector;
import x6.ChatMainComponent;

import com.drarelia.activity.MainActivity;
import com.drarelia.activity.MainViewModel;
import com.drarelia.lib_login.login.LoginActivity;
import com.drarelia.lib_login.login.bind.email.BindEmailActivity;
import com.drarelia.lib_login.login.bind.phone.BindPhoneActivity;
import com.drarelia.lib_login.login.login.email.EmailLoginActivity;
import com.drarelia.lib_login.login.login.password.InputPasswordActivity;
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity;
import com.drarelia.lib_login.login.login.sign_up.SignUpActivity;
import com.drarelia.lib_login.login.password.change.ChangePasswordActivity;
import com.drarelia.lib_login.login.password.change.ChangePasswordBySetActivity;
import com.drarelia.lib_login.login.password.reset.ResetPasswordActivity;
import com.drarelia.lib_login.login.select_country.CountrySelectActivity;
import com.drarelia.module_me.person.EditBioActivity;
import com.drarelia.module_me.person.EditUserNameActivity;
import com.drarelia.module_me.person.PersonDetailPageActivity;
import com.drarelia.module_me.person.PersonFollowListActivity;
import com.drarelia.module_me.setting.MeSettingActivity;
import com.drarelia.module_me.MeRepository;
import com.drarelia.module_me.MeViewModel;
import com.drarelia.module_me.setting.MeSettingViewModel;
import com.drarelia.module_me.setting.about.MeAboutUsViewModel;
import com.drarelia.module_me.setting.account.MeSettingAccountViewModel;
import com.drarelia.module_me.setting.about.MeAboutUsActivity;
import com.drarelia.module_me.setting.account.MeSettingAccountActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.internal.GeneratedComponent;

import repository.LoginRepository;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The second app's Hilt component tree (singleton, activity-retained, activity and view-model
 * components), written out as Hilt's processor would generate it for the hilt-android runtime that
 * the given Hilt_* bases use: Hilt_AppApplication builds it; ActivityComponentManager,
 * DefaultViewModelFactories and HiltViewModelFactory reach it through their entry points.
 */
public final class AppComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private AppComponentBuilder() {
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public AppComponentBuilder applicationContextModule(ApplicationContextModule module) {
        this.applicationContextModule = module;
        return this;
    }

    public Object build() {
        if (applicationContextModule == null) {
            throw new IllegalStateException(ApplicationContextModule.class.getCanonicalName() + " must be set");
        }
        return new SingletonC(applicationContextModule);
    }

    /** The application (singleton) component. */
    static final class SingletonC implements GeneratedComponent, AppApplicationInjector,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        final ApplicationContextModule applicationContextModule;

        SingletonC(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
        }

        Application application() {
            return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
        }

        @Override
        public void injectAppApplication(AppApplication instance) {
            // AppApplication declares no injected members.
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return () -> new ActivityRetainedC(this);
        }
    }

    /** Survives configuration changes; one per activity instance chain. */
    static final class ActivityRetainedC implements GeneratedComponent, ActivityRetainedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        final SingletonC singletonC;
        private final ActivityRetainedLifecycle lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

        ActivityRetainedC(SingletonC singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                private Activity activity;

                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    this.activity = activity;
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    if (activity == null) {
                        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
                    }
                    return new ActivityC(ActivityRetainedC.this, activity);
                }
            };
        }
    }

    /**
     * The activity component. The second app's activities declare no injected fields: their
     * injectors have nothing to set; what they get from Hilt is the view-model factory.
     */
    static final class ActivityC implements GeneratedComponent, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
            MainActivityInjector, MeMainComponent, ChatMainComponent, LoginActivityInjector,
            BindEmailActivityInjector, BindPhoneActivityInjector, ChangePasswordActivityInjector,
            ChangePasswordBySetActivityInjector, EmailLoginActivityInjector, InputPasswordActivityInjector,
            PhoneLoginActivityInjector, SignUpActivityInjector, ResetPasswordActivityComponent,
            CountrySelectActivityComponent, PersonDetailPageActivityInjector, EditBioActivityInjector,
            PersonFollowListActivityInjector, EditUserNameActivityInjector, EditProfileActivityInjector, MeSettingAccountActivityInjector,
            MeAboutUsActivityInjector, MeSettingActivityInjector {
        final ActivityRetainedC retainedC;
        final Activity activity;

        ActivityC(ActivityRetainedC retainedC, Activity activity) {
            this.retainedC = retainedC;
            this.activity = activity;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                    retainedC.singletonC.application(), ViewModelC.KEYS,
                    new ViewModelComponentBuilder() {
                        @Override
                        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                            return this;
                        }

                        @Override
                        public ViewModelComponent build() {
                            return new ViewModelC();
                        }
                    });
        }

        @Override public void injectMainActivity(MainActivity instance) { }
        @Override public void injectMainActivity(com.drarelia.module_me.MainActivity instance) { }
        @Override public void injectMainActivity(com.drarelia.module_chat.MainActivity instance) { }
        @Override public void injectLoginActivity(LoginActivity instance) { }
        @Override public void injectBindEmailActivity(BindEmailActivity instance) { }
        @Override public void injectBindPhoneActivity(BindPhoneActivity instance) { }
        @Override public void injectChangePasswordActivity(ChangePasswordActivity instance) { }
        @Override public void injectChangePasswordBySetActivity(ChangePasswordBySetActivity instance) { }
        @Override public void injectEmailLoginActivity(EmailLoginActivity instance) { }
        @Override public void injectInputPasswordActivity(InputPasswordActivity instance) { }
        @Override public void injectPhoneLoginActivity(PhoneLoginActivity instance) { }
        @Override public void injectSignUpActivity(SignUpActivity instance) { }
        @Override public void inject(ResetPasswordActivity instance) { }
        @Override public void inject(CountrySelectActivity instance) { }
        @Override public void inject(PersonDetailPageActivity instance) { }
        @Override public void inject(EditBioActivity instance) { }
        @Override public void inject(PersonFollowListActivity instance) { }
        @Override public void inject(EditUserNameActivity instance) { }
        @Override public void inject(com.drarelia.module_me.person.EditProfileActivity instance) { }
        @Override public void inject(MeSettingAccountActivity instance) { }
        @Override public void inject(MeAboutUsActivity instance) { }
        @Override public void inject(MeSettingActivity instance) { }
    }

    /**
     * The view-model component: the view models of the Hilt screens that take constructor
     * arguments, keyed by class name. View models without arguments come from the default factory.
     */
    static final class ViewModelC implements GeneratedComponent, ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        static final Set<String> KEYS = Collections.unmodifiableSet(new ViewModelC().getHiltViewModelMap().keySet());

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            Map<String, Provider<ViewModel>> map = new LinkedHashMap<>();
            map.put(MainViewModel.class.getName(), () -> new MainViewModel(new repository.AppRepository()));
            map.put(MeSettingViewModel.class.getName(), () -> new MeSettingViewModel(new MeRepository()));
            map.put(MeSettingAccountViewModel.class.getName(), () -> new MeSettingAccountViewModel(new MeRepository()));
            map.put(MeAboutUsViewModel.class.getName(), () -> new MeAboutUsViewModel(new MeRepository()));
            map.put(MeViewModel.class.getName(), () -> new MeViewModel(new MeRepository()));
            map.put(com.drarelia.lib_login.login.LoginViewModel.class.getName(), () -> new com.drarelia.lib_login.login.LoginViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.bind.email.BindEmailViewModel.class.getName(), () -> new com.drarelia.lib_login.login.bind.email.BindEmailViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.bind.phone.BindPhoneViewModel.class.getName(), () -> new com.drarelia.lib_login.login.bind.phone.BindPhoneViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.login.email.EmailLoginViewModel.class.getName(), () -> new com.drarelia.lib_login.login.login.email.EmailLoginViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.login.password.InputPasswordViewModel.class.getName(), () -> new com.drarelia.lib_login.login.login.password.InputPasswordViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.login.phone.PhoneLoginViewModel.class.getName(), () -> new com.drarelia.lib_login.login.login.phone.PhoneLoginViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.login.sign_up.SignUpViewModel.class.getName(), () -> new com.drarelia.lib_login.login.login.sign_up.SignUpViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.password.change.ChangePasswordViewModel.class.getName(), () -> new com.drarelia.lib_login.login.password.change.ChangePasswordViewModel(new LoginRepository()));
            map.put(com.drarelia.lib_login.login.password.reset.ResetPasswordViewModel.class.getName(), () -> new com.drarelia.lib_login.login.password.reset.ResetPasswordViewModel(new LoginRepository()));
            map.put(com.drarelia.module_chat.ChatViewModel.class.getName(), () -> new com.drarelia.module_chat.ChatViewModel(new com.drarelia.module_chat.ChatRepository()));
            map.put(com.drarelia.lib_login.login.select_country.CountrySelectViewModel.class.getName(), () -> new com.drarelia.lib_login.login.select_country.CountrySelectViewModel(new LoginRepository()));
            return map;
        }
    }
}
