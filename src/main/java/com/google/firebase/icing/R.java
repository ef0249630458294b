package com.google.firebase.icing;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int allowShortcuts = 2130837545;
        public static final int contentProviderUri = 2130837637;
        public static final int corpusId = 2130837641;
        public static final int corpusVersion = 2130837642;
        public static final int defaultIntentAction = 2130837656;
        public static final int defaultIntentActivity = 2130837657;
        public static final int defaultIntentData = 2130837658;
        public static final int documentMaxAgeSecs = 2130837672;
        public static final int featureType = 2130837700;
        public static final int indexPrefixes = 2130837747;
        public static final int inputEnabled = 2130837749;
        public static final int noIndex = 2130837864;
        public static final int paramName = 2130837881;
        public static final int paramValue = 2130837882;
        public static final int perAccountTemplate = 2130837885;
        public static final int schemaOrgProperty = 2130837914;
        public static final int schemaOrgType = 2130837915;
        public static final int searchEnabled = 2130837917;
        public static final int searchLabel = 2130837920;
        public static final int sectionContent = 2130837922;
        public static final int sectionFormat = 2130837923;
        public static final int sectionId = 2130837924;
        public static final int sectionType = 2130837925;
        public static final int sectionWeight = 2130837926;
        public static final int semanticallySearchable = 2130837930;
        public static final int settingsDescription = 2130837931;
        public static final int sourceClass = 2130837939;
        public static final int subsectionSeparator = 2130837952;
        public static final int toAddressesSection = 2130838016;
        public static final int trimmable = 2130838035;
        public static final int userInputSection = 2130838037;
        public static final int userInputTag = 2130838038;
        public static final int userInputValue = 2130838039;

        private attr() {
        }

    }

    public static final class id {
        public static final int contact = 2131230859;
        public static final int date = 2131230870;
        public static final int demote_common_words = 2131230876;
        public static final int demote_rfc822_hostnames = 2131230877;
        public static final int email = 2131230915;
        public static final int html = 2131231017;
        public static final int icon_uri = 2131231021;
        public static final int index_entity_types = 2131231026;
        public static final int instant_message = 2131231028;
        public static final int intent_action = 2131231029;
        public static final int intent_activity = 2131231030;
        public static final int intent_data = 2131231031;
        public static final int intent_data_id = 2131231032;
        public static final int intent_extra_data = 2131231033;
        public static final int large_icon_uri = 2131231039;
        public static final int match_global_nicknames = 2131231065;
        public static final int omnibox_title_section = 2131231078;
        public static final int omnibox_url_section = 2131231079;
        public static final int plain = 2131231088;
        public static final int rfc822 = 2131231098;
        public static final int text1 = 2131231152;
        public static final int text2 = 2131231153;
        public static final int thing_proto = 2131231156;
        public static final int url = 2131231171;

        private id() {
        }

    }

    public static final class styleable {
        public static final int[] AppDataSearch = {};
        public static final int[] Corpus = {2130837637, 2130837641, 2130837642, 2130837672,
                2130837885, 2130837915, 2130837930, 2130838035};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = {2130837881, 2130837882};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] GlobalSearch = {2130837656, 2130837657, 2130837658, 2130837917,
                2130837920, 2130837931};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {2130837545};
        public static final int[] GlobalSearchSection = {2130837922, 2130837925};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] IMECorpus = {2130837749, 2130837939, 2130838016, 2130838037,
                2130838038, 2130838039};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] Section = {2130837747, 2130837864, 2130837914, 2130837923,
                2130837924, 2130837926, 2130837952};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int[] SectionFeature = {2130837700};
        public static final int SectionFeature_featureType = 0;

        private styleable() {
        }

    }

}
